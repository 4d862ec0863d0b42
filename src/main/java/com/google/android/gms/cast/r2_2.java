/*
 * Parcel creator for w_2. It reads an int, a string, a list of v_2 entries, an image list and a
 * double by field id, then builds the object from them.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class r2_2 implements Parcelable.Creator {
  @Override // android.os.Parcelable.Creator
  public final Object createFromParcel(Parcel parcel) {
    int end = c2.b_2.i0(parcel);
    ArrayList entries = null;
    ArrayList images = null;
    String text = null;
    // A field missing from the parcel keeps its default: null for the list and string values, 0.0
    // for the double and 0 for the int.
    double doubleValue = 0.0d;
    int intValue = 0;
    // Reads each field by its id until the end of the object; unknown ids are skipped.
    while (parcel.dataPosition() < end) {
      int header = c2.b_2.X(parcel);
      int fieldId = c2.b_2.O(header);
      // Ids map as 2 to the int, 3 to the string, 4 to the entries, 5 to the images and 6 to the
      // double.
      if (fieldId == 2) {
        intValue = c2.b_2.Z(parcel, header);
      } else if (fieldId == 3) {
        text = c2.b_2.G(parcel, header);
      } else if (fieldId == 4) {
        entries = c2.b_2.L(parcel, header, v_2.CREATOR);
      } else if (fieldId == 5) {
        images = c2.b_2.L(parcel, header, com.google.android.gms.common.images.b_2.CREATOR);
      } else if (fieldId != 6) {
        c2.b_2.h0(parcel, header);
      } else {
        doubleValue = c2.b_2.T(parcel, header);
      }
    }
    c2.b_2.N(parcel, end);
    // Constructor arguments follow the ids in order, 2 through 6.
    return new w_2(intValue, text, entries, images, doubleValue);
  }

  @Override // android.os.Parcelable.Creator
  public final Object[] newArray(int size) {
    return new w_2[size];
  }
}
