/*
 * Maps a treatment card's six JSON fields to strings and carries them through a Parcel.
 * writeToParcel and the Parcel constructor handle the fields in the same order; reordering only
 * one side would swap values between fields. CREATOR is what Android calls to rebuild a card from
 * a Parcel.
 */
package zj.health.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A treatment card: bound to a user, or on file at the hospital (then userId is empty).
 */
public class TreateCardModel implements Parcelable {

    public String userId;
    public String patientId;
    public String cardNo;
    public String name;
    public String idCard;
    public String phone;

    /**
     * optString turns each absent key into an empty string, so a card without user_id gets an
     * empty userId.
     */
    public TreateCardModel(JSONObject json) {
        userId = json.optString("user_id");
        patientId = json.optString("patient_id");
        cardNo = json.optString("card_no");
        name = json.optString("name");
        idCard = json.optString("id_card");
        phone = json.optString("phone");
    }

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    protected TreateCardModel(Parcel in) {
        userId = in.readString();
        patientId = in.readString();
        cardNo = in.readString();
        name = in.readString();
        idCard = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(patientId);
        dest.writeString(cardNo);
        dest.writeString(name);
        dest.writeString(idCard);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TreateCardModel> CREATOR = new Creator<TreateCardModel>() {
        @Override
        public TreateCardModel createFromParcel(Parcel in) {
            return new TreateCardModel(in);
        }

        @Override
        public TreateCardModel[] newArray(int size) {
            return new TreateCardModel[size];
        }
    };
}
