package cj.mobile.ad;

public class ValueHolder {

    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
