/*
 * Rebuilds an o_2 from a parcel by walking field headers up to the recorded object end. It keeps
 * the string in field 1 as the first argument and field 2 as the second, and skips any other ids.
 * A missing field leaves its argument null.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class b1_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipField(parcel, header);
                    continue;
                }
                second = ParcelReader.readString(parcel, header);
                continue;
            }
            first = ParcelReader.readString(parcel, header);
        }
        // checkEnd verifies that the loop stopped at the recorded end position.
        ParcelReader.checkEnd(parcel, end);
        return new o_2(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new o_2[size];
    }
}
