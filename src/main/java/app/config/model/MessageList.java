package app.config.model;

import java.util.ArrayList;

public class MessageList extends ArrayList<String> {
    public void addMessage(String message) {
        add(message);
    }
}
