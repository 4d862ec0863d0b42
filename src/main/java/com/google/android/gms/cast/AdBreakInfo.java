/*
 * Describes one ad break, given as a playback position, an id, a duration, watched, embedded and
 * expanded flags, and break clip ids, and carries it between processes or into JSON. writeToParcel
 * writes the fields under ids 2 to 8, which must match the @ParcelSpec ids so that the creator
 * named in the definition annotation can rebuild the object with the annotated constructor. Id 1
 * is reserved. B0 gives the JSON form. The nested builder gathers the same values and calls the
 * constructor.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import annotation.SdkApi;
import safeparcel.BaseParcelable;
import safeparcel.ParcelSpec;
import safeparcel.ParcelWriter;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ParcelSpec.Definition(creator="AdBreakInfoCreator")
@ParcelSpec.Reserved(value=1)
public class AdBreakInfo
extends BaseParcelable {
    @NonNull
    public static final Parcelable.Creator<AdBreakInfo> CREATOR = new AdBreakInfoCreator();
    @ParcelSpec.Field(getter="getDurationInMs", id=4)
    private final long Z;
    @ParcelSpec.Field(getter="getId", id=3)
    private final String Y;
    @ParcelSpec.Field(getter="getPlaybackPositionInMs", id=2)
    private final long X;
    @ParcelSpec.Field(getter="isEmbedded", id=7)
    private final boolean K3;
    @ParcelSpec.Field(getter="isExpanded", id=8)
    private final boolean L3;
    @ParcelSpec.Field(getter="isWatched", id=5)
    private final boolean I3;
    @ParcelSpec.Field(getter="getBreakClipIds", id=6)
    private final String[] J3;

    /**
     * Stores each argument as given. The clip id array is not copied, so later changes to it by
     * the caller show through getBreakClipIds, equals and B0.
     */
    @ParcelSpec.Constructor
    public AdBreakInfo(@ParcelSpec.Param(id=2) long playbackPositionInMs, @NonNull @ParcelSpec.Param(id=3) String id, @ParcelSpec.Param(id=4) long durationInMs, @ParcelSpec.Param(id=5) boolean watched, @NonNull @ParcelSpec.Param(id=6) String[] breakClipIds, @ParcelSpec.Param(id=7) boolean embedded, @ParcelSpec.Param(id=8) boolean expanded) {
        this.X = playbackPositionInMs;
        this.Y = id;
        this.Z = durationInMs;
        this.I3 = watched;
        this.J3 = breakClipIds;
        this.K3 = embedded;
        this.L3 = expanded;
    }

    // JSON form of this break; times are converted with a_2.b.
    @NonNull
    public final JSONObject B0() {
        // A new object is built on each call. If put throws a JSONException, the keys added up to
        // that point are kept and the partial object is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.Y);
            // Position and duration go through a_2.b before being stored under "position" and
            // "duration", so the JSON values are not the raw millisecond fields.
            json.put("position", com.google.android.gms.cast.internal.a_2.b(this.X));
            json.put("isWatched", this.I3);
            json.put("isEmbedded", this.K3);
            json.put("duration", com.google.android.gms.cast.internal.a_2.b(this.Z));
            json.put("expanded", this.L3);
            // When the clip id array is null, the "breakClipIds" key is left out entirely rather
            // than written as an empty array.
            if (this.J3 != null) {
                JSONArray array = new JSONArray();
                String[] ids = this.J3;
                int length = ids.length;
                int i = 0;
                while (i < length) {
                    String clipId = ids[i];
                    array.put(clipId);
                    ++i;
                }
                json.put("breakClipIds", array);
            }
        }
        catch (JSONException e) {
        }
        return json;
    }

    @NonNull
    public String[] getBreakClipIds() {
        return this.J3;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AdBreakInfo)) {
            return false;
        }
        AdBreakInfo adBreakInfo = (AdBreakInfo)object;
        // All seven fields must match. Ids are compared with a_2.m and clip ids element by element
        // with Arrays.equals, so two distinct arrays with the same strings count as equal.
        return com.google.android.gms.cast.internal.a_2.m(this.Y, adBreakInfo.Y) && this.X == adBreakInfo.X && this.Z == adBreakInfo.Z && this.I3 == adBreakInfo.I3 && Arrays.equals(this.J3, adBreakInfo.J3) && this.K3 == adBreakInfo.K3 && this.L3 == adBreakInfo.L3;
    }

    public long getDurationInMs() {
        return this.Z;
    }

    @NonNull
    public String getId() {
        return this.Y;
    }

    @Override
    public int hashCode() {
        // Only the id is hashed, so breaks that differ in other fields land in the same bucket.
        // The id must be non-null here or this throws.
        return this.Y.hashCode();
    }

    public long getPlaybackPositionInMs() {
        return this.X;
    }

    public boolean isEmbedded() {
        return this.K3;
    }

    @SdkApi
    public boolean isExpanded() {
        return this.L3;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        // beginObject returns the start position, and finishObject uses it to record the object's
        // length so a reader can skip to its end.
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeLong(parcel, 2, this.getPlaybackPositionInMs());
        ParcelWriter.writeString(parcel, 3, this.getId(), false);
        ParcelWriter.writeLong(parcel, 4, this.getDurationInMs());
        ParcelWriter.writeBoolean(parcel, 5, this.isWatched());
        ParcelWriter.writeStringArray(parcel, 6, this.getBreakClipIds(), false);
        ParcelWriter.writeBoolean(parcel, 7, this.isEmbedded());
        ParcelWriter.writeBoolean(parcel, 8, this.isExpanded());
        ParcelWriter.finishObject(parcel, start);
    }

    public boolean isWatched() {
        return this.I3;
    }

    // Builder for AdBreakInfo; the playback position is fixed at construction.
    public static class a_2 {
        /**
         * Any field whose setter is never called keeps its Java default: null for the id and clip
         * ids, 0 for duration, false for the flags.
         */
        private String b;
        private long c;
        private boolean d;
        private boolean e;
        private String[] f;
        private boolean g;
        private final long a;

        @NonNull
        public AdBreakInfo a() {
            // Builder fields are reordered to match the constructor: f (clip ids) goes fifth and e
            // (embedded) sixth, before g (expanded).
            return new AdBreakInfo(this.a, this.b, this.c, this.d, this.f, this.e, this.g);
        }

        @NonNull
        public a_2 b(@NonNull String[] breakClipIds) {
            this.f = breakClipIds;
            return this;
        }

        @NonNull
        public a_2 c(long durationInMs) {
            this.c = durationInMs;
            return this;
        }

        @NonNull
        public a_2 d(@NonNull String id) {
            this.b = id;
            return this;
        }

        @NonNull
        public a_2 e(boolean embedded) {
            this.e = embedded;
            return this;
        }

        @SdkApi
        @NonNull
        public a_2 f(boolean expanded) {
            this.g = expanded;
            return this;
        }

        @NonNull
        public a_2 g(boolean watched) {
            this.d = watched;
            return this;
        }

        /**
         * The position has no setter, so it is set once here and cannot change for the builder's
         * lifetime.
         */
        public a_2(long playbackPositionInMs) {
            this.a = playbackPositionInMs;
        }
    }
}
