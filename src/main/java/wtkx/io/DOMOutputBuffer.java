package wtkx.io;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * A document serialised as XML in a charset, for sending to a URL.
 */
public class DOMOutputBuffer extends ByteArrayOutputStream
{
	/**
	 * A document that cannot be serialised throws IllegalArgumentException.
	 */
	public DOMOutputBuffer(final Document doc, final URL target, final Charset cs)
	{
		super();
		try
		{
			javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The result writes into this buffer itself.
			StreamResult result = new StreamResult(this);
			
			// The encoding sets both the bytes written and the charset named in the XML
			// declaration.
			transformer.setOutputProperty(OutputKeys.ENCODING, cs.name());
			if(null != target)
				result.setSystemId(target.toExternalForm());
			// A failure's message is the target, "null" when there is none.
			transformer.transform(new DOMSource(doc), result);
		}
		catch(TransformerException exc)
		{ throw new IllegalArgumentException(String.valueOf(target), exc); }
	}
}
