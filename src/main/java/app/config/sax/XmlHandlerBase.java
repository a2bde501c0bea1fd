package app.config.sax;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Hands each element to the subclass twice: at its start with its attributes, and at its end
 * with its text. Meanwhile getName() is the name of the enclosing element.
 */
public abstract class XmlHandlerBase extends DefaultHandler {
    private final Deque<String> names = new ArrayDeque<>();
    private final Deque<StringBuilder> texts = new ArrayDeque<>();

    protected abstract void handleStartElement(String path, Attributes attributes);

    protected abstract void handleElementText(String path, String text);

    /** The name of the enclosing element; "" at the root. */
    public String getName() {
        return names.isEmpty() ? "" : names.peek();
    }

    @Override
    public void startDocument() {
        names.clear();
        texts.clear();
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        handleStartElement(qName, attributes);
        names.push(qName);
        texts.push(new StringBuilder());
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        names.pop();
        handleElementText(qName, texts.pop().toString());
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (!texts.isEmpty())
            texts.peek().append(ch, start, length);
    }
}
