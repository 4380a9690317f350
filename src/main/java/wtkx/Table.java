package wtkx;

/**
 * Table container whose spacing and padding are pushed to its children when the element ends.
 */
public class Table
		extends Container
{
	protected int cellspacing;
	protected int cellpadding;

	public Table()
	{
		super();
		// Rows stack; the table and its rows lay out before the children that take shares of them.
		this.validateTopDown = true;
		this.setOrientationVertical();
	}

	@Override
	public void layout()
	{
		super.layout();
	}

	public int getCellspacing()
	{
		return this.cellspacing;
	}

	public void setCellspacing(final int value)
	{
		this.cellspacing = value;
	}

	public void setCellspacing(final String value)
	{
		// Integer.parseInt throws NumberFormatException on a non-numeric value.
		setCellspacing(Integer.parseInt(value));
	}

	public int getCellpadding()
	{
		return this.cellpadding;
	}

	public void setCellpadding(final int value)
	{
		this.cellpadding = value;
	}

	public void setCellpadding(final String value)
	{
		// Integer.parseInt throws NumberFormatException on a non-numeric value.
		setCellpadding(Integer.parseInt(value));
	}

	/** Only counts the rows that are direct children. */
	public int getRows()
	{
		int rows = 0;

		for (Component child : this)
		{
			if (child instanceof Tr)
			{
				rows++;
			}
		}
		return rows;
	}

	/** Finds the largest column count among the rows. */
	public int getColumns()
	{
		int columns = 0;

		for (Component child : this)
		{
			if (child instanceof Tr)
			{
				// A single wide row sets the count for the whole table.
				columns = Math.max(columns, ((Tr) child).countColumns());
			}
		}
		return columns;
	}

	@Override
	public void endElement()
	{
		// Set the cell spacing for each cell in the table.

		int space = this.cellspacing;
		// Zero or negative spacing leaves the children's margins as they are.
		if (0 < space)
			for (Component child : this)
				child.setMargin(space);

		// Set the cell padding for each cell in the table.

		int pad = this.cellpadding;
		// Zero or negative padding leaves the children's padding as they are.
		if (0 < pad)
			for (Component child : this)
				child.setPadding(pad);

		// Let each row give its cells an equal share of the width by the column count.

		float columns = this.getColumns();
		if (0 < columns)
		{
			// Four columns give 25.0, written as "25.0%", and passed to each row with the raw
			// number.
			columns = (1.0f / columns) * 100.f;

			String rs = String.valueOf(columns) + '%';

			for (Component child : this)
				if (child instanceof Tr)
				{
					((Tr) child).endElementTableRows(columns, rs);
				}
		}

		// Give each row an equal share of the height by the row count.

		float rows = this.getRows();
		if (0 < rows)
		{
			// Three rows give 33.333336, written as "33.333336%".
			rows = (1.0f / rows) * 100.f;

			String rs = String.valueOf(rows) + '%';

			for (Component child : this)
				if (child instanceof Tr)
				{
					child.setRelative("height", rs);
				}
		}
	}
}
