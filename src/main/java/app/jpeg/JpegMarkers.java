package app.jpeg;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.imaging.common.BinaryConstant;
import org.apache.commons.imaging.common.BinaryFunctions;

public final class JpegMarkers {
    public static final List<Integer> markerList = Collections.unmodifiableList(Arrays.asList(0xE0,
            0xFFE0, 0xFFE1, 0xFFE2, 0xFFED, 0xFFEE, 0xFFEF, 0xFFE0, 0xFFC0, 0xFFC1, 0xFFC2, 0xFFC3, 0xFFC4, 0xFFC5, 0xFFC6, 0xFFC7, 0xFFC8, 0xFFC9, 0xFFCA, 0xFFCB, 0xFFCC, 0xFFCD, 0xFFCE, 0xFFCF, 0xFFD9, 0xFFDA, 0xFFDB, 0xFFDC, 0xFFFE, 0xFFDD, 0xFFD0, 0xFFD1, 0xFFD2,
            0xFFD3, 0xFFD4, 0xFFD5, 0xFFD6, 0xFFD7

    ));

    /**
     * Byte identifying the APP0 marker
     */
    public static final int app0Byte = 0xE0;
    /**
     * Byte identifying the APP0 marker
     */
    public static final int app0Marker = 65504;
    /**
     * Byte identifying the APP1 marker
     */
    public static final int app1Marker = 65505;
    /**
     * Byte identifying the APP2 marker
     */
    public static final int app2Marker = 65506;
    /**
     * Byte identifying an SOF0 marker
     */
    public static final int sof0Marker = 65472;
    /**
     * Byte identifying an SOF1 marker
     */
    public static final int sof1Marker = 65473;
    /**
     * Byte identifying an SOF2 marker
     */
    public static final int sof2Marker = 65474;
    /**
     * Byte identifying an SOF3 marker
     */
    public static final int sof3Marker = 65475;
    /**
     * Byte identifying an DHT marker
     */
    public static final int dhtMarker = 65476;
    /**
     * Byte identifying an SOF5 marker
     */
    public static final int sof5Marker = 65477;
    /**
     * Byte identifying an SOF6 marker
     */
    public static final int sof6Marker = 65478;
    /**
     * Byte identifying an SOF7 marker
     */
    public static final int sof7Marker = 65479;
    /**
     * Byte identifying an JPG marker
     */
    public static final int jpgMarker = 65480;
    /**
     * Byte identifying an SOF9 marker
     */
    public static final int sof9Marker = 65481;
    /**
     * Byte identifying an SOF10 marker
     */
    public static final int sof10Marker = 65482;
    /**
     * Byte identifying an SOF11 marker
     */
    public static final int sof11Marker = 65483;
    /**
     * Byte identifying an DAC marker
     */
    public static final int dacMarker = 65484;
    /**
     * Byte identifying an SOF13 marker
     */
    public static final int sof13Marker = 65485;
    /**
     * Byte identifying an SOF14 marker
     */
    public static final int sof14Marker = 65486;
    /**
     * Byte identifying an SOF15 marker
     */
    public static final int sof15Marker = 65487;
    /**
     * Byte identifying an EOI marker
     */
    public static final int eoiMarker = 65497;
    /**
     * Byte identifying an SOS marker
     */
    public static final int sosMarker = 65498;
    /**
     * Byte identifying an DQT marker
     */
    public static final int dqtMarker = 65499;
    /**
     * Byte identifying an DNL marker
     */
    public static final int dnlMarker = 65500;
    /**
     * Byte identifying an DRI marker
     */
    public static final int driMarker = 65501;
    /**
     * Byte identifying an APP13 marker
     */
    public static final int app13Marker = 65517;
    /**
     * Byte identifying an APP14 marker
     */
    public static final int app14Marker = 65518;
    /**
     * Byte identifying an APP15 marker
     */
    public static final int app15Marker = 65519;
    /**
     * Byte identifying an COM marker
     */
    public static final int comMarker = 65534;
    /**
     * Byte identifying an Fill marker
     */
    public static final int fillMarker = 65535;
    /**
     * Byte identifying an RST0 marker
     */
    public static final int rst0Marker = 65488;
    /**
     * Byte identifying an RST1 marker
     */
    public static final int rst1Marker = 65489;
    /**
     * Byte identifying an RST2 marker
     */
    public static final int rst2Marker = 65490;
    /**
     * Byte identifying an RST3 marker
     */
    public static final int rst3Marker = 65491;
    /**
     * Byte identifying an RST4 marker
     */
    public static final int rst4Marker = 65492;
    /**
     * Byte identifying an RST5 marker
     */
    public static final int rst5Marker = 65493;
    /**
     * Byte identifying an RST6 marker
     */
    public static final int rst6Marker = 65494;
    /**
     * Byte identifying an RST7 marker
     */
    public static final int rst7Marker = 65495;
    /**
     * Byte identifying the APP0 marker
     */
    public static final int app0Tag = 65504;
    public static final int resourceSignature = BinaryFunctions.charsToQuad('8', 'B', 'I', 'M');

    public static final BinaryConstant olympusIdentifier = new BinaryConstant(new byte[]{});

    public static final BinaryConstant canonIdentifier = new BinaryConstant(new byte[]{});

    public static final BinaryConstant sanyoIdentifier = new BinaryConstant(new byte[]{});

    public static final BinaryConstant casioIdentifier = new BinaryConstant(new byte[]{});

    public static final BinaryConstant nikonIdentifier = new BinaryConstant(new byte[]{});

    public static final BinaryConstant fujifilmIdentifier = new BinaryConstant(new byte[]{});


    public static final BinaryConstant extraIdentifier = new BinaryConstant(new byte[]{});

    public static final BinaryConstant extensionIdentifier = new BinaryConstant(new byte[]{});

}
