/*
 * Stand-in for the creator that play-services-base generates for FastJsonResponse.Field: reads
 * the safe parcel that Field.writeToParcel writes, with basement's SafeParcelReader.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.ConverterWrapper;

public class FieldCreator implements Parcelable.Creator<FastJsonResponse.Field> {

    @Override
    public FastJsonResponse.Field createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0, typeIn = 0, typeOut = 0, safeParcelFieldId = 0;
        boolean typeInArray = false, typeOutArray = false;
        String name = null, concreteTypeName = null;
        ConverterWrapper converter = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: versionCode = SafeParcelReader.readInt(parcel, header); break;
                case 2: typeIn = SafeParcelReader.readInt(parcel, header); break;
                case 3: typeInArray = SafeParcelReader.readBoolean(parcel, header); break;
                case 4: typeOut = SafeParcelReader.readInt(parcel, header); break;
                case 5: typeOutArray = SafeParcelReader.readBoolean(parcel, header); break;
                case 6: name = SafeParcelReader.createString(parcel, header); break;
                case 7: safeParcelFieldId = SafeParcelReader.readInt(parcel, header); break;
                case 8: concreteTypeName = SafeParcelReader.createString(parcel, header); break;
                case 9: converter = SafeParcelReader.createParcelable(parcel, header, ConverterWrapper.CREATOR); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FastJsonResponse.Field(versionCode, typeIn, typeInArray, typeOut, typeOutArray,
                name, safeParcelFieldId, concreteTypeName, converter);
    }

    @Override
    public FastJsonResponse.Field[] newArray(int size) {
        return new FastJsonResponse.Field[size];
    }
}
