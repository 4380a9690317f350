package solveno;

/** Represents a value defined in XML as opposite to the String content of a tag.
*/
public interface Value
{

/** Dispatches the value's String representation coming from the given environment.
*/
void fromString(String str);

/** Describes an agent providing a value from an environment (can be the higher application, or some other instance in the execution tree, like the Behavior of a View).
*/
public interface Via
{

/** Gets an object mirroring the value, depending of the considered name.

@return null if there is no (valid) instance to give.
*/
public Object forName(String name);

} // Via

/** Gets the String representation of the value.
*/
public String toString();

} // Value
