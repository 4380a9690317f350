/*
 * Checks layout results after validate on trees hung under a fixed-size, disabled root Div. The
 * cases are table cells sharing the table's size evenly, three-by-three tables whose rows and
 * cells stay inside their parents, vertical flow with padding and margins, and a horizontal line
 * that exactly fills its padded width. Positions are compared in parent coordinates, or in table
 * coordinates through mapPointToAncestor.
 */
package wtkx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Panel;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import solveno.Properties;
import wtkx.in.Script;
import wtkx.io.WTKX;

class LayoutTest
{
	/** A parent that keeps its own size; disabled, so that validating looks for no scene to focus. */
	private static Div root(float width, float height)
	{
		Div root = new Div();
		// With auto false, the root does not size itself, so the size set next is kept.
		root.auto = false;
		root.setSize(width, height);
		root.setEnabled(false);
		return root;
	}

	@Test
	void tableCellsShareWidthByColumnsAndHeightByRows()
	{
		Div root = root(400, 200);
		Table table = new Table();
		table.setSize(400, 200);
		root.add(table);
		Td[][] cells = new Td[2][4];
		for (Td[] row : cells)
		{
			Tr tr = new Tr();
			table.add(tr);
			for (int c = 0; c < row.length; c++)
				tr.add(row[c] = new Td());
		}
		table.endElement();
		root.validate();
		for (int r = 0; r < 2; r++)
			for (int c = 0; c < 4; c++)
			{
				Td td = cells[r][c];
				Point2D.Float at = td.mapPointToAncestor(table, 0, 0);
				// A width of 400 over four columns and a height of 200 over two rows give 100 by
				// 100 per cell, so cell r,c starts at (100c, 100r) in the table.
				assertEquals(new Point2D.Float(100 * c, 100 * r), at, "cell " + r + "," + c);
				assertEquals(new Rectangle2D.Float(td.getX(), td.getY(), 100, 100), td.getBounds2D());
			}
	}

	/** Fails when a row or cell starts before the one ahead of it ends, or leaves its parent. */
	private static void assertFlowsInside(Component parent, boolean across)
	{
		// end is where the previous child stopped along the flow axis. With across true the check
		// uses x and width (cells in a row); with across false it uses y and height (rows in a
		// table).
		float end = 0;
		for (Component child : parent)
		{
			float start = across ? child.getX() : child.getY();
			assertTrue(end <= start, child + " overlaps the one before it in " + parent);
			end = start + (across ? child.getWidth() : child.getHeight());
			// The 0.01 allows for float rounding when sizes are divided.
			assertTrue(end <= (across ? parent.getWidth() : parent.getHeight()) + 0.01f, child + " leaves " + parent);
			assertTrue((across ? child.getHeight() : child.getWidth()) <= (across ? parent.getHeight() : parent.getWidth()), child + " is larger than " + parent);
		}
	}

	@Test
	void threeByThreeTablesKeepEachCellInsideItsRowOnTheFirstLayout() throws IOException
	{
		String rows = "";
		// Each cell has a one-pixel red border that must fit inside its share.
		for (int r = 0; r < 3; r++)
			rows += "<tr><td border='1 red'>a</td><td border='1 red'>b</td><td border='1 red'>c</td></tr>";
		String doc = "<html xmlns='http://www.w3.org/1999/xhtml' orientation='vertical' padding='8'>"
				+ "<table width='450' height='90'>" + rows + "</table>"
				+ "<table width='450' height='90' cellspacing='2'>" + rows + "</table></html>";
		Scene scene = new Scene(new Properties(), new Script() { }, new Panel(), new Canvas());
		Component html = (Component) new WTKX(scene, scene.getProperties()).readObject(new ByteArrayInputStream(doc.getBytes(StandardCharsets.UTF_8)));
		Div root = root(600, 400);
		root.add(html);
		root.validate();
		for (Component table : html)
		{
			// The table keeps its fixed height of 90.
			assertEquals(90f, table.getHeight());
			assertFlowsInside(table, false);
			for (Component tr : table)
			{
				// Every row must be as wide as the table's last row.
				assertEquals(table.last().getWidth(), tr.getWidth());
				assertFlowsInside(tr, true);
			}
		}
	}

	@Test
	void verticalFlowKeepsPaddingAndMarginsAndSkipsDisplayNone()
	{
		Div root = root(200, 300);
		root.setOrientation("vertical");
		root.setPadding("10");
		Div first = new Div(), hidden = new Div(), last = new Div();
		first.setMargin("5");
		first.setHeight(20);
		hidden.setHeight(40);
		hidden.setDisplay("none");
		last.setMargin("0 0 0 30");
		last.setHeight(30);
		root.add(first);
		root.add(hidden);
		root.add(last);
		root.validate();
		// first sits at 15,15 (padding 10 plus margin 5) and is 200 minus 20 padding minus 10
		// margin, so 170 wide. hidden takes no space. last starts at y 15+20+5 = 40; its left
		// margin of 30 gives x 10+30 = 40 and width 200-20-30 = 150.
		assertEquals(new Rectangle2D.Float(15, 15, 170, 20), first.getBounds2D());
		assertEquals(new Rectangle2D.Float(40, 40, 150, 30), last.getBounds2D());
	}

	@Test
	void lastChildThatFitsThePaddedLineStaysOnIt()
	{
		Div root = root(100, 50);
		root.setOrientation("horizontal");
		root.setPadding("10");
		Div first = new Div(), last = new Div();
		first.setWidth(40);
		last.setWidth(40);
		root.add(first);
		root.add(last);
		root.validate();
		// Padding of 10 on each side leaves 80, exactly two widths of 40, so last stays on the
		// line at 10+40 = 50.
		assertEquals(10f, first.getX());
		assertEquals(50f, last.getX());
	}
}
