package app.config.model;

public class FirebaseSettings {
    private final PropertyStore properties = new PropertyStore();
    private String apiKey;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public PropertyStore getProperties() {
        return properties;
    }
}
