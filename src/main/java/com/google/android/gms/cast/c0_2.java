/*
 * Gives callers media control requests and read access to media state, all routed through one
 * internal client held in b. Each request method builds a request object from its arguments, hands
 * it to apiClient.m and returns the pending result that call yields. Shorter overloads fill in
 * defaults and delegate to a fuller variant. The constructor links b to a j3_2 callback and to the
 * y3_2 object in c, and incoming messages reach b through onMessageReceived. State getters read b
 * while holding a shared lock, static accessors give package classes reach to b, c and that lock,
 * and four listener slots are fired through static helpers.
 */
package com.google.android.gms.cast;

import android.annotation.SuppressLint;

import org.json.JSONObject;

/**
 * Sends media channel requests through an API client and passes received media messages to the
 * internal client.
 */
@Deprecated
@SuppressLint("MissingRemoteException")
public class c0_2 implements com.google.android.gms.cast.e_2.e_3 {
    public static final int i = 0;
    public static final int j = 1;
    public static final int k = 2;

    public static final int l = 0;

    public static final int m = 2100;

    public static final int n = 2101;

    public static final int o = 2102;

    public static final int p = 2103;

    /**
     * Copied from the internal client's constant C, so this public value and the one the internal
     * client uses are the same string.
     */
    @androidx.annotation.NonNull
    public static final String h = com.google.android.gms.cast.internal.t_2.C;

    @Deprecated
    public interface a_2 extends com.google.android.gms.common.api.t_2 {

        /**
         * Returns the custom data of this result, or null if there is none.
         */
        @androidx.annotation.Nullable
        JSONObject getCustomData();
    }

    @Deprecated
    public interface e_2 {
        void d();
    }

    @Deprecated
    public interface b_2 {
        void a();
    }

    @Deprecated
    public interface d_2 {
        void b();
    }

    @Deprecated
    public interface c_2 {
        void c();
    }

    /**
     * The internal client: every request and every state getter in this class ends up calling into
     * it.
     */
    private final com.google.android.gms.cast.internal.t_2 b;
    /**
     * Built with a reference to this object, then registered with b in the constructor.
     */
    private final y3_2 c;
    /**
     * Monitor held by a(), b(), c() and e() while they read b; d() reads b without taking it.
     */
    private final Object lock = new Object();
    /**
     * Slot set by K and fired by Z.
     */
    @androidx.annotation.Nullable
    private c_2 d;
    /**
     * Slot set by L and fired by a0.
     */
    @androidx.annotation.Nullable
    private d_2 e;
    /**
     * Slot set by J and fired by Y.
     */
    @androidx.annotation.Nullable
    private b_2 f;
    /**
     * Slot set by M and fired by b0.
     */
    @androidx.annotation.Nullable
    private e_2 g;

    public c0_2() {
        // b is created first because the two calls after it register callbacks on it, and c is
        // built after b so it can be registered with b right away.
        this.b = new com.google.android.gms.cast.internal.t_2(null);
        this.b.y(new j3_2(this));
        this.c = new y3_2(this);
        this.b.e(this.c);
    }

    /**
     * Returns the index of the item in the current status whose m0() equals the given id, or -1
     * if there is no status or no such item.
     */
    static int U(c0_2 sender, int id) {
        // Goes through c(), so the status is read under the lock. Example: if the items' m0()
        // values are 7, 9 and 12 and id is 9, the loop stops at index 1 and returns 1.
        a0_2 status = sender.c();
        if (status == null) {
            return -1;
        }
        // A linear scan that returns the first match, so if ids repeat the lowest index wins. Null
        // items are skipped rather than ending the search.
        for (int index = 0; index < status.U0(); index++) {
            y_2 item = status.Q0(index);
            if (item != null && item.m0() == id) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Static accessors such as this one let request classes in the package, for example c3_2
     * through W, reach private state.
     */
    static y3_2 V(c0_2 sender) {
        return sender.c;
    }

    static com.google.android.gms.cast.internal.t_2 W(c0_2 sender) {
        return sender.b;
    }

    static Object X(c0_2 sender) {
        return sender.lock;
    }

    /** Notifies the b_2 listener, if one is set. */
    static void Y(c0_2 sender) {
        // The field is copied to a local once, so the null check and the call use the same
        // reference even if J replaces or clears the slot between them.
        b_2 listener = sender.f;
        if (listener != null) {
            listener.a();
        }
    }

    /** Notifies the c_2 listener, if one is set. */
    static void Z(c0_2 sender) {
        c_2 listener = sender.d;
        if (listener != null) {
            listener.c();
        }
    }

    /** Notifies the d_2 listener, if one is set. */
    static void a0(c0_2 sender) {
        d_2 listener = sender.e;
        if (listener != null) {
            listener.b();
        }
    }

    /** Notifies the e_2 listener, if one is set. */
    static void b0(c0_2 sender) {
        e_2 listener = sender.g;
        if (listener != null) {
            listener.d();
        }
    }

    /**
     * Each slot holds one listener, so a later call replaces the earlier one, and passing null
     * clears the slot.
     */
    public void J(@androidx.annotation.Nullable b_2 listener) {
        this.f = listener;
    }

    public void K(@androidx.annotation.Nullable c_2 listener) {
        this.d = listener;
    }

    public void L(@androidx.annotation.Nullable d_2 listener) {
        this.e = listener;
    }

    public void M(@androidx.annotation.Nullable e_2 listener) {
        this.g = listener;
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> N(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, boolean mute) {
        // Same as O with no custom data.
        return O(apiClient, mute, null);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> O(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, boolean mute, @androidx.annotation.Nullable JSONObject customData) {
        // v3_2 keeps this object, the client and the arguments; the media command itself is issued
        // when that request runs.
        return apiClient.m(new v3_2(this, apiClient, mute, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> P(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, double volume) throws IllegalArgumentException {
        // Same as Q with no custom data.
        return Q(apiClient, volume, null);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> Q(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, double volume, @androidx.annotation.Nullable JSONObject customData) throws IllegalArgumentException {
        return apiClient.m(new u3_2(this, apiClient, volume, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> I(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull long[] trackIds) {
        return apiClient.m(new z2_2(this, apiClient, trackIds));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> R(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull f0_2 playbackRate) {
        return apiClient.m(new a3_2(this, apiClient, playbackRate));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> S(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient) {
        // Same as T with no custom data.
        return T(apiClient, null);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> T(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new r3_2(this, apiClient, customData));
    }

    /**
     * Holds the lock so the value comes from b without racing other getters.
     */
    public long a() {
        synchronized (lock) {
            return this.b.N();
        }
    }

    @androidx.annotation.Nullable
    public MediaInfo b() {
        synchronized (lock) {
            return this.b.s();
        }
    }

    @androidx.annotation.Nullable
    public a0_2 c() {
        synchronized (lock) {
            return this.b.t();
        }
    }

    @androidx.annotation.NonNull
    public String d() {
        // Unlike the other getters this one does not take the lock.
        return this.b.b();
    }

    public long e() {
        synchronized (lock) {
            return this.b.P();
        }
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> f(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull MediaInfo inMediaInfo) {
        // Defaults: autoplay true, start time -1, no active track ids, no custom data.
        return j(apiClient, inMediaInfo, true, -1, null, null);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> g(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient,
            @androidx.annotation.NonNull MediaInfo inMediaInfo, boolean autoplay) {
        // Like f, but the caller picks autoplay.
        return j(apiClient, inMediaInfo, autoplay, -1, null, null);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> h(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient,
            @androidx.annotation.NonNull MediaInfo inMediaInfo, boolean autoplay, long startTime) {
        // Like g, plus a caller-chosen start time, still with no track ids or custom data.
        return j(apiClient, inMediaInfo, autoplay, startTime, null, null);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> i(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient,
            @androidx.annotation.NonNull MediaInfo inMediaInfo, boolean autoplay, long startTime, @androidx.annotation.Nullable JSONObject customData) {
        // Like h, plus custom data; only active track ids stay null.
        return j(apiClient, inMediaInfo, autoplay, startTime, null, customData);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> j(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull MediaInfo inMediaInfo,
            boolean autoplay, long startTime, @androidx.annotation.Nullable long[] activeTrackIds, @androidx.annotation.Nullable JSONObject customData) {
        // The full form that f, g, h and i all reach; every argument is stored in p3_2 unchanged.
        return apiClient.m(new p3_2(this, apiClient, inMediaInfo, autoplay, startTime, activeTrackIds, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> k(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient) {
        // Same as l with no custom data.
        return l(apiClient, null);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> l(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new q3_2(this, apiClient, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> m(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient) {
        // Same as n with no custom data.
        return n(apiClient, null);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> n(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new s3_2(this, apiClient, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> F(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, long position) {
        // Defaults: resume state 0 and no custom data.
        return H(apiClient, position, 0, null);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> G(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient,
            long position, int resumeState) {
        // Like F, but the caller picks the resume state.
        return H(apiClient, position, resumeState, null);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> H(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, long position, int resumeState, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new t3_2(this, apiClient, position, resumeState, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> A(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull int[] itemIds, @androidx.annotation.Nullable JSONObject customData) throws IllegalArgumentException {
        return apiClient.m(new f3_2(this, apiClient, itemIds, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> B(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull int[] itemIds, int newIndex, @androidx.annotation.Nullable JSONObject customData) throws IllegalArgumentException {
        return apiClient.m(new g3_2(this, apiClient, itemIds, newIndex, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> C(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, int itemId, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new k3_2(this, apiClient, itemId, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> D(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull y_2[] items, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new e3_2(this, apiClient, items, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> E(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient) {
        return apiClient.m(new w3_2(this, apiClient));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> o(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull y_2 item, @androidx.annotation.NonNull JSONObject customData) throws IllegalArgumentException {
        // Wraps the single item in a one-element array and reuses r with item id 0, so only r's
        // request type c3_2 is used.
        return r(apiClient, new y_2[]{item}, 0, customData);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> p(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull y_2 item, int itemIdToInsertBefore, long startTimeInMs, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new d3_2(this, apiClient, item, itemIdToInsertBefore, startTimeInMs, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> q(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull y_2 item, int itemId, @androidx.annotation.Nullable JSONObject customData) {
        // Start time -1L is passed to p, so only the item, the id and the custom data come from
        // the caller.
        return p(apiClient, item, itemId, -1L, customData);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> r(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull y_2[] items, int itemId, @androidx.annotation.Nullable JSONObject customData) throws IllegalArgumentException {
        return apiClient.m(new c3_2(this, apiClient, items, itemId, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> s(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient,
            int itemId, long position, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new n3_2(this, apiClient, itemId, position, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> t(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, int itemId, @androidx.annotation.Nullable JSONObject customData) {
        // Position -1 is passed to s, so only the item id and the custom data come from the
        // caller.
        return s(apiClient, itemId, -1, customData);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> u(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.NonNull y_2[] items, int currentItemIndex, int nextItemIndex, long position, @androidx.annotation.Nullable JSONObject customData) throws IllegalArgumentException {
        return apiClient.m(new b3_2(this, apiClient, items, currentItemIndex, nextItemIndex, position, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> v(@androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient,
            @androidx.annotation.NonNull y_2[] items, int currentItemIndex, int nextItemIndex, @androidx.annotation.Nullable JSONObject customData) throws IllegalArgumentException {
        // Position -1 is passed to u; all other arguments pass through unchanged.
        return u(apiClient, items, currentItemIndex, nextItemIndex, -1, customData);
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> w(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, int itemId, int newIndex, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new o3_2(this, apiClient, itemId, newIndex, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> x(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new i3_2(this, apiClient, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> y(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new h3_2(this, apiClient, customData));
    }

    @androidx.annotation.NonNull
    public com.google.android.gms.common.api.n_2<a_2> z(
            @androidx.annotation.NonNull com.google.android.gms.common.api.k_2 apiClient, int queueInfo, @androidx.annotation.Nullable JSONObject customData) {
        return apiClient.m(new m3_2(this, apiClient, queueInfo, customData));
    }

    /**
     * Passes a received message to the internal client.
     */
    @Override
    public void onMessageReceived(@androidx.annotation.NonNull CastDevice unused, @androidx.annotation.NonNull String namespace, @androidx.annotation.NonNull String message) {
        // The device and namespace are ignored; only the message text is passed to b.
        this.b.w(message);
    }
}
