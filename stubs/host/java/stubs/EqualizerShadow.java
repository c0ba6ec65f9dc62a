/*
 * Host stand-in: the device's equalizer. Robolectric's equalizer has five bands but a level range
 * of [0, 0], centre frequencies of 0 and no band level until one is set; this one answers those as
 * a device does (-15 dB to +15 dB, bands at 60 Hz to 14 kHz, each at 0 dB). Levels that the app
 * sets are kept by Robolectric.
 */
package stubs;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class EqualizerShadow extends ShadowEqualizer {
    private static final int[] CENTER_FREQ_MILLIHERTZ = {60000, 230000, 910000, 3600000, 14000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        int param = key.getInt(0);
        if (param == Equalizer.PARAM_LEVEL_RANGE) {
            ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            value.putShort((short) -1500).putShort((short) 1500).flip();
            return Optional.of(value);
        }
        if (param == Equalizer.PARAM_BAND_LEVEL) {
            return Optional.of(ByteBuffer.allocate(2));
        }
        if (param == Equalizer.PARAM_CENTER_FREQ) {
            ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            value.putInt(CENTER_FREQ_MILLIHERTZ[key.getInt(4)]).flip();
            return Optional.of(value);
        }
        return super.getDefaultParameter(parameter);
    }
}
