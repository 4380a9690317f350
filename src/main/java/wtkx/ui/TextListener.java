package wtkx.ui;

/**
 * Told of each change to the characters of a text; offsets are character offsets, ends exclusive.
 */
public interface TextListener {

    /**
     * Characters added after the last one, so no offset is passed.
     */
    public void charactersAppended(String text);

    public void charactersInserted(int offset, String text);

    public void charactersRemoved(int start, int end);

    public void charactersReplaced(int start, int end, String text);
}
