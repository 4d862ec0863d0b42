/*
 * Holds the settings sent with an application launch: whether to relaunch a running app, a
 * language tag, an Android-receiver-compatibility flag and optional credentials. Instances travel
 * through SafeParcel with field ids 2 to 5, and id 1 is reserved. The same ids link writeToParcel
 * to the annotated package-private constructor. The public constructor defaults to no relaunch,
 * the default locale's tag, not receiver compatible and no credentials. The Builder wraps one
 * mutable instance and applies each setter to it directly.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Options to use when launching an application.
 */
@safeparcel.SafeParcelable.Class(creator = "LaunchOptionsCreator")
@safeparcel.SafeParcelable.Reserved(1)
public class LaunchOptions extends safeparcel.AbstractSafeParcelable {
    /**
     * The Parcelable contract looks up this public static field by name to rebuild instances from
     * a parcel.
     */
    @androidx.annotation.NonNull
    public static final Parcelable.Creator<LaunchOptions> CREATOR = new LaunchOptionsCreator();

    @safeparcel.SafeParcelable.Field(getter = "getRelaunchIfRunning", id = 2)
    private boolean relaunchIfRunning;

    /**
     * Stored as a tag string. The Locale-taking Builder.setLanguage converts its argument with
     * CastUtils.toLanguageTag before storing it.
     */
    @safeparcel.SafeParcelable.Field(getter = "getLanguage", id = 3)
    private String language;

    @safeparcel.SafeParcelable.Field(getter = "getAndroidReceiverCompatible", id = 4)
    private boolean androidReceiverCompatible;

    @safeparcel.SafeParcelable.Field(getter = "getCredentialsData", id = 5)
    @androidx.annotation.Nullable
    private CredentialsData credentialsData;

    /**
     * Constructor for LaunchOptions.
     */
    public LaunchOptions() {
        // The default locale is read and turned into a tag once, here, so a later change of the
        // default locale leaves existing instances as they were.
        this(false, com.google.android.gms.cast.internal.CastUtils.toLanguageTag(
                Locale.getDefault()), false, null /* credentialsData */);
    }

    /**
     * Android receiver compatible.
     */
    public final void setAndroidReceiverCompatible(boolean androidReceiverCompatible) {
        this.androidReceiverCompatible = androidReceiverCompatible;
    }

    /**
     * Returns if the receiver application is Android receiver compatible.
     */
    public boolean getAndroidReceiverCompatible() {
        return androidReceiverCompatible;
    }

    @Override
    public boolean equals(@androidx.annotation.Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LaunchOptions)) {
            return false;
        }
        LaunchOptions other = (LaunchOptions) obj;
        // Two instances that differ only in credentials are unequal, yet toString prints them
        // identically because it omits credentials.
        return this.relaunchIfRunning == other.relaunchIfRunning &&
                com.google.android.gms.cast.internal.CastUtils.areEqual(this.language, other.language) &&
                this.androidReceiverCompatible == other.androidReceiverCompatible &&
                com.google.android.gms.cast.internal.CastUtils.areEqual(this.credentialsData,
                        other.credentialsData);
    }

    /**
     * Returns the credentials data, if set. Otherwise it returns null.
     */
    @androidx.annotation.Nullable
    public CredentialsData getCredentialsData() {
        return credentialsData;
    }

    /**
     * Returns the language tag.
     */
    @androidx.annotation.NonNull
    public String getLanguage() {
        return language;
    }

    /**
     * Returns the required hash code.
     */
    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal instances always produce
        // equal hash codes.
        return com.google.android.gms.common.internal.Objects.hashCode(relaunchIfRunning, language,
                androidReceiverCompatible, credentialsData);
    }

    /**
     * Returns if the application should be relaunched if it is already running.
     */
    public boolean getRelaunchIfRunning() {
        return relaunchIfRunning;
    }

    /**
     * Sets the language tag.
     */
    public void setLanguage(@androidx.annotation.NonNull String language) {
        this.language = language;
    }

    /**
     * Sets if the application should be relaunched if it is already running.
     */
    public void setRelaunchIfRunning(boolean relaunchIfRunning) {
        this.relaunchIfRunning = relaunchIfRunning;
    }

    @androidx.annotation.NonNull
    @Override
    public String toString() {
        return String.format("LaunchOptions(relaunchIfRunning=%b, language=%s, " +
                        "androidReceiverCompatible: %b)", relaunchIfRunning, language,
                androidReceiverCompatible);
    }

    @Override
    public void writeToParcel(@androidx.annotation.NonNull Parcel parcel, int i) {
        // beginObjectHeader returns the header position, and finishObjectHeader uses it to record
        // the object's length. Every field write must therefore sit between these two calls.
        int a = safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        safeparcel.SafeParcelWriter.writeBoolean(parcel, 2, getRelaunchIfRunning());
        // The ids here match the @Field annotations and the constructor's @Param ids. The trailing
        // false means a null value is skipped rather than written as a null marker.
        safeparcel.SafeParcelWriter.writeString(parcel, 3, getLanguage(), false);
        safeparcel.SafeParcelWriter.writeBoolean(parcel, 4, getAndroidReceiverCompatible());
        // The caller's flags are passed on so the nested parcelable is written with them.
        safeparcel.SafeParcelWriter.writeParcelable(parcel, 5, getCredentialsData(), i, false);
        safeparcel.SafeParcelWriter.finishObjectHeader(parcel, a);
    }

    /**
     * Used on the parcel-reading side and by the Builder's copy constructor. Its parameter ids
     * mirror writeToParcel, and it stores each value exactly as given, with no defaults applied.
     */
    @safeparcel.SafeParcelable.Constructor
    LaunchOptions(@safeparcel.SafeParcelable.Param(id = 2) boolean relaunchIfRunning,
                  @safeparcel.SafeParcelable.Param(id = 3) String language,
                  @safeparcel.SafeParcelable.Param(id = 4) boolean androidReceiverCompatible,
                  @androidx.annotation.Nullable @safeparcel.SafeParcelable.Param(id = 5) CredentialsData credentialsData) {
        this.relaunchIfRunning = relaunchIfRunning;
        this.language = language;
        this.androidReceiverCompatible = androidReceiverCompatible;
        this.credentialsData = credentialsData;
    }

    /**
     * Builder class for {@link LaunchOptions}.
     */
    public static final class Builder {
        /**
         * This is the instance that build returns. Setters mutate it in place, so repeated build
         * calls return the same object, and a setter called after build also changes an object
         * already returned.
         */
        private final LaunchOptions options;

        /**
         * Constructs a Builder instance.
         */
        public Builder() {
            options = new LaunchOptions();
        }

        /**
         * Constructs a Builder instance from existing LaunchOptions.
         */
        public Builder(@androidx.annotation.NonNull LaunchOptions options) {
            // Copies field by field into a new instance, so later Builder setters leave the source
            // options unchanged. The credentials reference is shared between the two, not
            // duplicated.
            this.options = new LaunchOptions(options.getRelaunchIfRunning(), options.getLanguage(),
                    options.getAndroidReceiverCompatible(), options.getCredentialsData());
        }

        /**
         * Builds a {@link LaunchOptions} object.
         */
        @androidx.annotation.NonNull
        public LaunchOptions build() {
            return options;
        }

        /**
         * Similar to {@link LaunchOptions#setAndroidReceiverCompatible(boolean)}
         */
        @androidx.annotation.NonNull
        public LaunchOptions.Builder setAndroidReceiverCompatible(
                boolean androidReceiverCompatible) {
            options.setAndroidReceiverCompatible(androidReceiverCompatible);
            return this;
        }

        /**
         * Sets the credentials data.
         */
        @androidx.annotation.NonNull
        public LaunchOptions.Builder setCredentialsData(@androidx.annotation.NonNull CredentialsData credentialsData) {
            // Assigns the field directly, because LaunchOptions offers no public setter for
            // credentials.
            options.credentialsData = credentialsData;
            return this;
        }

        /**
         * Similar to {@link LaunchOptions#setLanguage(String)} but takes a {@link Locale} instead of a String.
         */
        @androidx.annotation.NonNull
        public LaunchOptions.Builder setLanguage(@androidx.annotation.NonNull Locale locale) {
            // Uses the same CastUtils.toLanguageTag helper as the default constructor, so both
            // paths produce tags in one format.
            options.setLanguage(com.google.android.gms.cast.internal.CastUtils.toLanguageTag(locale));
            return this;
        }

        /**
         * Similar to {@link LaunchOptions#setRelaunchIfRunning(boolean)}.
         */
        @androidx.annotation.NonNull
        public LaunchOptions.Builder setRelaunchIfRunning(boolean relaunchIfRunning) {
            options.setRelaunchIfRunning(relaunchIfRunning);
            return this;
        }
    }
}
