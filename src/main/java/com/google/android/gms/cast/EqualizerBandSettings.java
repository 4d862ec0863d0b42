package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Equalizer band settings: frequency, Q factor and gain.
 */
@c2.d_2.a_2(creator = "EqualizerBandSettingsCreator")
@c2.d_2.f_2(1)
@com.google.android.gms.common.internal.d0_2
public final class EqualizerBandSettings
        extends c2.a_2 {
    public static final Parcelable.Creator<EqualizerBandSettings> CREATOR = new d1_2();

    /**
     * The frequency of this band.
     */
    @c2.d_2.c_2(id = 2, getter = "getFrequency")
    private final float frequency;

    /**
     * The Q factor of this band.
     */
    @c2.d_2.c_2(id = 3, getter = "getQFactor")
    private final float qFactor;

    /**
     * The gain of this band in dB.
     */
    @c2.d_2.c_2(id = 4, getter = "getGainDb")
    private final float gainDb;

    /**
     * Parcel field ids 2, 3 and 4 on these parameters must match the ids on the fields and in
     * writeToParcel, or the creator will mismatch values.
     */
    @c2.d_2.b_2
    public EqualizerBandSettings(@c2.d_2.e_2(id = 2) float frequency, @c2.d_2.e_2(id = 3) float qFactor, @c2.d_2.e_2(id = 4) float gainDb) {
        this.frequency = frequency;
        this.qFactor = qFactor;
        this.gainDb = gainDb;
    }

    /**
     * Returns whether the content of this object is equal to the object passed in arguments.
     */
    @Override
    public final boolean equals(@androidx.annotation.Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EqualizerBandSettings)) {
            return false;
        }
        EqualizerBandSettings other = (EqualizerBandSettings) obj;
        // Float == is used, so a field holding NaN makes equals false against any other instance.
        // Only the identity check above then returns true.
        return this.frequency == other.frequency && this.qFactor == other.qFactor && this.gainDb == other.gainDb;
    }

    /**
     * Returns a hash code for this object.
     */
    @Override
    public final int hashCode() {
        return com.google.android.gms.common.internal.w_2.c(this.frequency, this.qFactor, this.gainDb);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i;
        // a returns the start position that b needs to close the block. The fields must be written
        // between these two calls, with the same ids 2 to 4 as their annotations.
        i = c2.c_2.a(dest);
        c2.c_2.w(dest, 2, this.frequency);
        c2.c_2.w(dest, 3, this.qFactor);
        c2.c_2.w(dest, 4, this.gainDb);
        c2.c_2.b(dest, i);
    }
}
