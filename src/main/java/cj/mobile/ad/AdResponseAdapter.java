package cj.mobile.ad;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.EOFException;
import java.io.IOException;

import okio.Buffer;
import okio.ByteString;

public final class AdResponseAdapter extends ProtoAdapter<AdResponse> {
    public AdResponseAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, AdResponse.class);
    }

    @Override
    public AdResponse decode(ProtoReader reader) throws IOException {
        String screenshots = null;
        String platform = null;
        String testPlacement = null;
        String location = null;
        String creative = null;
        String name = null;
        String platformVersion = null;
        String actionTitle = null;
        String actionResult = null;
        String createAt = null;
        String title = null;
        String cr = null;
        String countDown = null;
        String requestId = null;
        String headImg = null;
        String price = null;
        String icon = null;
        String images = null;
        ByteString bs = ByteString.EMPTY;
        Buffer buffer = null;
        ProtoWriter writer = null;

        long token = reader.beginMessage();
        while (true) {
            int nextTag = reader.nextTag();
            if (nextTag == -1)
                break;
            switch (nextTag) {
                case 1:
                    requestId = STRING.decode(reader);
                    break;
                case 2:
                    testPlacement = STRING.decode(reader);
                    break;
                case 3:
                    title = STRING.decode(reader);
                    break;
                case 4:
                    actionResult = STRING.decode(reader);
                    break;
                case 5:
                    location = STRING.decode(reader);
                    break;
                case 6:
                    price = STRING.decode(reader);
                    break;
                case 7:
                    createAt = STRING.decode(reader);
                    break;
                case 8:
                    headImg = STRING.decode(reader);
                    break;
                case 9:
                    creative = STRING.decode(reader);
                    break;
                case 10:
                    screenshots = STRING.decode(reader);
                    break;
                case 11:
                    icon = STRING.decode(reader);
                    break;
                case 12:
                    platform = STRING.decode(reader);
                    break;
                case 13:
                    platformVersion = STRING.decode(reader);
                    break;
                case 14:
                    name = STRING.decode(reader);
                    break;
                case 15:
                    cr = STRING.decode(reader);
                    break;
                case 16:
                    images = STRING.decode(reader);
                    break;
                case 17:
                    countDown = STRING.decode(reader);
                    break;
                case 18:
                    actionTitle = STRING.decode(reader);
                    break;
                default:
                    FieldEncoding format = reader.peekFieldEncoding();
                    Object value = format.rawProtoAdapter().decode(reader);
                    if (buffer == null) {
                        buffer = new Buffer();
                        writer = new ProtoWriter(buffer);
                        try {
                            writer.writeBytes(bs);
                        } catch (IOException e) {
                            throw new AssertionError(); // Impossible.
                        }
                        bs = ByteString.EMPTY;
                    }
                    try {
                        ((ProtoAdapter) format.rawProtoAdapter()).encodeWithTag(writer, nextTag, value);
                    } catch (IOException e) {
                        throw new AssertionError(); // Impossible.
                    }
                    break;
            }
        }
        reader.endMessage(token);

        ProtoAdapter<AdResponse> adapter = AdResponse.ADAPTER;
        if (buffer != null)
            try {
                bs = ByteString.of(buffer.readByteArray(buffer.size()));
            } catch (EOFException e) {
                throw new AssertionError(e);
            }
        return new AdResponse(requestId, testPlacement, title, actionResult, location, price, createAt, headImg, creative, screenshots, icon, platform, platformVersion, name, cr, images, countDown, actionTitle, bs);
    }

    @Override
    public void encode(ProtoWriter writer, AdResponse value) throws IOException {
        STRING.encodeWithTag(writer, 1, value.requestId);
        STRING.encodeWithTag(writer, 2, value.testPlacement);
        STRING.encodeWithTag(writer, 3, value.title);
        STRING.encodeWithTag(writer, 4, value.actionResult);
        STRING.encodeWithTag(writer, 5, value.location);
        STRING.encodeWithTag(writer, 6, value.price);
        STRING.encodeWithTag(writer, 7, value.createAt);
        STRING.encodeWithTag(writer, 8, value.headImg);
        STRING.encodeWithTag(writer, 9, value.creative);
        STRING.encodeWithTag(writer, 10, value.screenshots);
        STRING.encodeWithTag(writer, 11, value.icon);
        STRING.encodeWithTag(writer, 12, value.platform);
        STRING.encodeWithTag(writer, 13, value.platformVersion);
        STRING.encodeWithTag(writer, 14, value.name);
        STRING.encodeWithTag(writer, 15, value.cr);
        STRING.encodeWithTag(writer, 16, value.images);
        STRING.encodeWithTag(writer, 17, value.countDown);
        STRING.encodeWithTag(writer, 18, value.actionTitle);
        writer.writeBytes(value.unknownFields());
    }

    @Override
    public AdResponse redact(AdResponse value) {
        return value;
    }

    @Override
    public int encodedSize(AdResponse value) {
        return STRING.encodedSizeWithTag(1, value.requestId)
                + STRING.encodedSizeWithTag(2, value.testPlacement)
                + STRING.encodedSizeWithTag(3, value.title)
                + STRING.encodedSizeWithTag(4, value.actionResult)
                + STRING.encodedSizeWithTag(5, value.location)
                + STRING.encodedSizeWithTag(6, value.price)
                + STRING.encodedSizeWithTag(7, value.createAt)
                + STRING.encodedSizeWithTag(8, value.headImg)
                + STRING.encodedSizeWithTag(9, value.creative)
                + STRING.encodedSizeWithTag(10, value.screenshots)
                + STRING.encodedSizeWithTag(11, value.icon)
                + STRING.encodedSizeWithTag(12, value.platform)
                + STRING.encodedSizeWithTag(13, value.platformVersion)
                + STRING.encodedSizeWithTag(14, value.name)
                + STRING.encodedSizeWithTag(15, value.cr)
                + STRING.encodedSizeWithTag(16, value.images)
                + STRING.encodedSizeWithTag(17, value.countDown)
                + STRING.encodedSizeWithTag(18, value.actionTitle)
                + value.unknownFields().size();
    }
}
