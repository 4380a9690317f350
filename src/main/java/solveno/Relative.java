package solveno;

/** A value relative to a base, described as a percentage: "50%" of 300 is 150.
*/
public class Relative
{

/** @return whether the description has the form of a relative: a number and '%'.
*/
static boolean Is(String description)
	{
	// Accepts "50%", "-2.5%", ".5%" and " 5.% "; rejects "%" and "1e2%".
	return description.trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)%");
	}


private final String description;

private final float fraction;


/** @throws NumberFormatException when the description is not a number followed by '%'.
*/
public Relative(String description)
	{
	final String trimmed = description.trim();
	if (!trimmed.endsWith("%"))
		throw new NumberFormatException(description);
	// "50%" gives 0.5. The constructor is looser than Is: "1e2%" passes here and gives 1.
	this.fraction = Float.parseFloat(trimmed.substring(0, trimmed.length() - 1)) / 100f;
	this.description = description;
	}


/** @return the part of the base this relative stands for.
*/
public Number getValue(Number base)
	{
	// 0.5 of 300 gives 150f; the result is always a Float, whatever type the base has.
	return Float.valueOf(base.floatValue() * this.fraction);
	}

/** @return the description it was made from.
*/
public String toString()
	{
	return this.description;
	}

} // Relative
