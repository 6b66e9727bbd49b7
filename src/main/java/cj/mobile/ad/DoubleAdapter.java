package cj.mobile.ad;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

public class DoubleAdapter extends ProtoAdapter<Double> {
    public DoubleAdapter(FieldEncoding wireFormat, Class<Double> type) {
        super(wireFormat, type);
    }

    @Override
    public Double decode(ProtoReader reader) throws IOException {
        return Double.longBitsToDouble(reader.readFixed64());
    }

    @Override
    public void encode(ProtoWriter writer, Double value) throws IOException {
        writer.writeFixed64(Double.doubleToLongBits(value));
    }

    @Override
    public Double redact(Double value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int encodedSize(Double value) {
        return 8;
    }
}
