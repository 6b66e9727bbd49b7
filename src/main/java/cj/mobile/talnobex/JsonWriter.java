package cj.mobile.talnobex;

/** Collects JSON text; features is a mask of WriteFeature values. */
public class JsonWriter {
    public int features;
    public final StringBuilder out = new StringBuilder();

    public JsonWriter(int features) {
        this.features = features;
    }

    public void write(String text) {
        out.append(text);
    }

    public void writeNull() {
        out.append("null");
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
