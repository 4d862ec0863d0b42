/*
 * Parcel creator for v_2. It reads an image list, a Bundle and an int by their field ids and
 * builds the object from them.
 */
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class p2_2 implements Parcelable.Creator {
  @Override // android.os.Parcelable.Creator
  public final Object createFromParcel(Parcel parcel) {
    // A field absent from the parcel keeps its default: 0 for the int, null for the list and the
    // Bundle.
    int intValue = 0;
    int end = c2.b_2.i0(parcel);
    ArrayList images = null;
    Bundle bundle = null;
    // Reads each field by its id until the end of the object; unknown ids are skipped.
    while (parcel.dataPosition() < end) {
      int header = c2.b_2.X(parcel);
      int fieldId = c2.b_2.O(header);
      // Id 2 holds the image list, id 3 the Bundle and id 4 the int.
      if (fieldId == 2) {
        images = c2.b_2.L(parcel, header, com.google.android.gms.common.images.b_2.CREATOR);
      } else if (fieldId != 3) {
        if (fieldId != 4) {
          c2.b_2.h0(parcel, header);
        } else {
          intValue = c2.b_2.Z(parcel, header);
        }
      } else {
        bundle = c2.b_2.g(parcel, header);
      }
    }
    c2.b_2.N(parcel, end);
    return new v_2(images, bundle, intValue);
  }

  @Override // android.os.Parcelable.Creator
  public final Object[] newArray(int size) {
    return new v_2[size];
  }
}
