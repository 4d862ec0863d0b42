/*
 * Rebuilds a MediaQueueData from a SafeParcel-encoded parcel, and newArray supplies arrays of that
 * same type. createFromParcel reads the object header to learn where the object ends, then loops
 * over field headers and dispatches on ids 2 through 11. Any other id is skipped, so unknown
 * fields do not break reading. Fields missing from the parcel keep their starting values of zero,
 * false or null.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

public final class MediaStatusCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int queueType = 0;
        int repeatMode = 0;
        int startIndex = 0;
        boolean shuffle = false;
        long startTime = 0L;
        String id = null;
        String entity = null;
        String name = null;
        MediaQueueContainerMetadata containerMetadata = null;
        ArrayList items = null;

        // Fields may arrive in any order. If an id repeats, its later value overwrites the earlier
        // one, because each case only assigns.
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 2:
                    id = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    entity = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    queueType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    containerMetadata = SafeParcelReader.createParcelable(parcel, header, MediaQueueContainerMetadata.CREATOR);
                    break;
                case 7:
                    repeatMode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    // Each list element is built with MediaQueueItem.CREATOR, so the list holds
                    // MediaQueueItem objects.
                    items = SafeParcelReader.createTypedList(parcel, header, MediaQueueItem.CREATOR);
                    break;
                case 9:
                    startIndex = SafeParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    startTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 11:
                    shuffle = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws if reading stopped anywhere other than the recorded end, which catches a field
        // that overran the object's length.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order differs from id order. For example, queue type (id 4) is passed third
        // and name (id 5) fourth, after entity (id 3).
        return new MediaQueueData(id, entity, queueType, name, containerMetadata, repeatMode, items, startIndex, startTime, shuffle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaQueueData[size];
    }
}
