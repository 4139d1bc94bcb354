/*
 * Immutable AutoValue value type with two optional fields, an enum tag and an object of the
 * imported type, each of which may be null, built through its abstract builder.
 */
package com.google.android.datatransport.cct.a;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import d.c.a.a.h.b.e_2;

@AutoValue
public abstract class zzp {

    @AutoValue.Builder
    public static abstract class a_2 {
        @NonNull
        public abstract a_2 zza(@Nullable zzb type);

        @NonNull
        public abstract a_2 zza(@Nullable d.c.a.a.h.b.a_2 value);

        @NonNull
        public abstract zzp zza();
    }


    public enum zzb {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);

        zzb(int i) {
        }
    }

    /**
     * Each call returns a new builder; both setters accept null, so a value can be built with
     * either field, both, or neither set.
     */
    @NonNull
    public static a_2 zza() {
        return new e_2.b_2();
    }

    @Nullable
    public abstract d.c.a.a.h.b.a_2 zzb();

    @Nullable
    public abstract zzb zzc();
}
