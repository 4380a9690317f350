package wtkx.in;

import wtkx.ui.Manifest;

/**
 * Clipboard content made in this program (Text.cut and Text.copy put the selected text in it).
 */
public class LocalManifest implements Manifest
{
    /**
     * Null until putText; putText(null) empties it again.
     */
    private String text;

    public void putText( final String text )
    {
        this.text = text;
    }

    public boolean containsText()
    {
        return ( null != this.text );
    }

    public String getText()
    {
        return this.text;
    }
}
