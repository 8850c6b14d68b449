/*
 * Stand-in for play-services-base's converter wrapper: carries a field's converter through a
 * parcel by its class name, rebuilt with its no-argument constructor.
 */
package com.google.android.gms.common.server.converter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.FastJsonResponse;

public class ConverterWrapper implements Parcelable {
    public static final Parcelable.Creator<ConverterWrapper> CREATOR = new Parcelable.Creator<ConverterWrapper>() {
        @Override
        public ConverterWrapper createFromParcel(Parcel in) {
            try {
                return wrap((FastJsonResponse.Converter<?, ?>) Class.forName(in.readString()).newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ConverterWrapper[] newArray(int size) {
            return new ConverterWrapper[size];
        }
    };

    private final FastJsonResponse.Converter<?, ?> converter;

    private ConverterWrapper(FastJsonResponse.Converter<?, ?> converter) {
        this.converter = converter;
    }

    public static ConverterWrapper wrap(FastJsonResponse.Converter<?, ?> converter) {
        return new ConverterWrapper(converter);
    }

    public FastJsonResponse.Converter<?, ?> getConverter() {
        return converter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(converter.getClass().getName());
    }
}
