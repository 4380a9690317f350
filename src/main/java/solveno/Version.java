package solveno;

/**
 *
 * Version of <em>solveno</em>.
 *
 *
 */
public final class Version

{



public static final String

	/** {@value} */
	Name 		= "solveno";


public static final int

	/** {@value} */
	Major		=	0
 ,	/** {@value} */
	Minor		= 	0
 ,	/** {@value} */
	Build		= 	3
	;

/**
 * Number holds only Major and Minor, so Build never appears in Number or Full; here Full reads
 * "solveno-0.0".
 */
public static final String

	/** {@value} */
	Number		= String.valueOf(Major)+'.'+String.valueOf(Minor)
 ,	/** {@value} */
	Full		= Name+'-'+Number
	;

public static final boolean

	/** {@value} */
	Release		= false
	;


private Version() {}



}
