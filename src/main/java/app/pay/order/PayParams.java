/*
 * Holds one payment order's fields plus a map of extra string parameters, and converts between
 * that object and a flat string map. The map constructor sends each recognised key to its setter,
 * parsing the numeric ones, and keeps every other key as an extra. toMap goes the other way: it
 * writes each field under a fixed key, then copies the valid extras on top. applyPayConfig copies
 * the pay type and attribute from a BasePayAgent. applyResultCode stores a result code and, for
 * three codes, a preset status message. The fields are public, so they can also change without
 * going through the setters.
 */
package app.pay.order;

import com.sdk.pay.BasePayAgent;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PayParams {
    /**
     * Written as text by toMap, and read back with Integer.parseInt by the map constructor.
     */
    public int sdkVersion = 1;
    public int payType = 0;
    /**
     * Stays -1 until applyPayConfig copies it from an agent; there is no setter, and no case in
     * the map constructor sets it.
     */
    public int payAttribute = -1;
    public String orderNo = "";
    public int channelType = 0;
    public String notifyUrl = "";
    public String subject = "";
    /**
     * Starts at -4, which is not one of the codes that applyResultCode pairs with a preset
     * message.
     */
    public int resultCode = -4;
    public String returnMessage = "";
    public String statusMessage = "";
    public String remark = "";
    public int amount = 0;
    public float price = 0;
    /**
     * Defaults to 1.0f, and the map constructor parses it with Float.parseFloat.
     */
    public float discount = 1.0f;
    public String productName = "";
    public String extra = "";
    /**
     * Holds keys the map constructor did not recognise; toMap copies these after the fixed fields,
     * so on a key clash the extra wins.
     */
    public HashMap<String, String> extraParams = new HashMap();

    /**
     * Overwrites any pay type set earlier by setPayType or by the map constructor, so it must run
     * after those for the agent's values to stand.
     */
    public void applyPayConfig(BasePayAgent agent) {
        payType = agent.getPayType();
        payAttribute = agent.getPayAttribute();
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayAttribute() {
        return payAttribute;
    }


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getResultCode() {
        return resultCode;
    }

    // Result codes -1, -2 and -3 also set a preset status message
    public void applyResultCode(int resultCode) {
        // Any other code leaves statusMessage untouched, so a message set earlier through
        // setStatusMessage survives, while codes -1 to -3 replace it.
        this.resultCode = resultCode;
        if (resultCode == -3) {
            this.statusMessage = StringDecoder.decode(new byte[0], 118);
        } else if (resultCode == -2) {
            this.statusMessage = StringDecoder.decode(new byte[0], 149);
        } else if (resultCode == -1) {
            this.statusMessage = StringDecryptor.decrypt2(new byte[0], 226);
        }
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        // A null argument becomes the empty string, so this field keeps a non-null value; the same
        // guard appears on the status message and remark setters, but not on the other string
        // setters.
        this.returnMessage = returnMessage == null ? "" : returnMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage == null ? "" : statusMessage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? "" : remark;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * A later put on the same key replaces the earlier value; a null key or null value is stored
     * here, but toMap leaves such entries out.
     */
    public void putExtra(String key, String value) {
        this.extraParams.put(key, value);
    }

    /**
     * Returns the live map rather than a copy, so changes made through it show up in this object
     * and in toMap.
     */
    public HashMap<String, String> getExtraParams() {
        return this.extraParams;
    }

    /**
     * Every field keeps its declared default, for example discount 1.0f and resultCode -4.
     */
    public PayParams() {
    }

    // Known keys go to their setters, any other key is kept as an extra parameter
    public PayParams(HashMap<String, String> params) {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // An entry with a null key or a null value is skipped completely, so it is neither
            // applied nor kept as an extra.
            if (key != null && value != null) {
                int i = -1;
                // The hash code picks at most one candidate key and equals confirms it; a
                // different key that shares that hash leaves i at -1 and ends up as an extra.
                switch (key.hashCode()) {
                    case -1349088399:
                        if (key.equals(StringDecoder.decode(new byte[0], 68))) {
                            i = 0;
                            break;
                        }
                        break;
                    case -1067372129:
                        if (key.equals(StringDecoder.decode(new byte[0], 91))) {
                            i = 1;
                            break;
                        }
                        break;
                    case -934964668:
                        if (key.equals(StringDecryptor.decrypt2(new byte[0], 186))) {
                            i = 2;
                            break;
                        }
                        break;
                    case -859355419:
                        if (key.equals(StringDecoder.decode(new byte[0], 142))) {
                            i = 3;
                            break;
                        }
                        break;
                    case -787923275:
                        if (key.equals(StringDecryptor.decrypt2(new byte[0], 179))) {
                            i = 4;
                            break;
                        }
                        break;
                    case -787902631:
                        if (key.equals(StringDecoder.decode(new byte[0], 2))) {
                            i = 5;
                            break;
                        }
                        break;
                    case -787406846:
                        if (key.equals(StringDecoder.decode(new byte[0], 145))) {
                            i = 6;
                            break;
                        }
                        break;
                    case -619304987:
                        if (key.equals(StringDecryptor.decrypt2(new byte[0], 202))) {
                            i = 7;
                            break;
                        }
                        break;
                    case -516318940:
                        if (key.equals(StringDecoder.decode(new byte[0], 138))) {
                            i = 8;
                            break;
                        }
                        break;
                    case -266011147:
                        if (key.equals(StringDecoder.decode(new byte[0], 114))) {
                            i = 9;
                            break;
                        }
                        break;
                    case 106442723:
                        if (key.equals(StringDecryptor.decrypt2(new byte[0], 3))) {
                            i = 10;
                            break;
                        }
                        break;
                    case 273184065:
                        if (key.equals(StringDecryptor.decrypt2(new byte[0], 12))) {
                            i = 11;
                            break;
                        }
                        break;
                    case 722137681:
                        if (key.equals(StringDecoder.decode(new byte[0], 137))) {
                            i = 12;
                            break;
                        }
                        break;
                    case 1356282241:
                        if (key.equals(StringDecryptor.decrypt2(new byte[0], 245))) {
                            i = 13;
                            break;
                        }
                        break;
                    case 1359712126:
                        if (key.equals(StringDecoder.decode(new byte[0], 172))) {
                            i = 14;
                            break;
                        }
                        break;
                }
                // Each index from 0 to 14 maps to exactly one setter; index -1 falls to the
                // default and stores the pair unchanged.
                switch (i) {
                    case 0:
                        setExtra(value);
                        break;
                    case 1:
                        setReturnMessage(value);
                        break;
                    case 2:
                        setStatusMessage(value);
                        break;
                    case 3:
                        // Goes through applyResultCode, not a plain setter, so codes -1 to -3 also
                        // overwrite statusMessage. HashMap iteration order is unspecified, so when
                        // the map also holds a status message, either value may end up stored.
                        // Non-numeric text throws NumberFormatException and aborts the
                        // constructor, as in the other parse cases.
                        applyResultCode(Integer.parseInt(value));
                        break;
                    case 4:
                        setNotifyUrl(value);
                        break;
                    case 5:
                        setSubject(value);
                        break;
                    case 6:
                        setPayType(Integer.parseInt(value));
                        break;
                    case 7:
                        setAmount(Integer.parseInt(value));
                        break;
                    case 8:
                        setPrice(Float.parseFloat(value));
                        break;
                    case 9:
                        setProductName(value);
                        break;
                    case 10:
                        setOrderNo(value);
                        break;
                    case 11:
                        setDiscount(Float.parseFloat(value));
                        break;
                    case 12:
                        setRemark(value);
                        break;
                    case 13:
                        setChannelType(Integer.parseInt(value));
                        break;
                    case 14:
                        setSdkVersion(Integer.parseInt(value));
                        break;
                    default:
                        // The raw key and value are stored, so toMap writes them back under the
                        // same key.
                        putExtra(key, value);
                        break;
                }
            }
        }
    }

    /**
     * Fills the map inside the initializer of an anonymous HashMap subclass, which reads the
     * captured params; that is why the parameter is final.
     */
    public static HashMap<String, String> toMap(final PayParams params) {
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                String sdkVersion = String.valueOf(params.getSdkVersion());
                put(StringDecryptor.decrypt2(new byte[0], 148), sdkVersion);
                String payType = String.valueOf(params.getPayType());
                put(StringDecoder.decode(new byte[0], 22), payType);
                String payAttribute = String.valueOf(params.getPayAttribute());
                put(StringDecryptor.decrypt2(new byte[0], 221), payAttribute);
                // String.valueOf turns a null into the text "null". Subject, returnMessage,
                // remark, productName and extra are put without conversion, so a null in those
                // fields stays null.
                String orderNo = String.valueOf(params.getOrderNo());
                put(StringDecryptor.decrypt2(new byte[0], 205), orderNo);
                String channelType = String.valueOf(params.getChannelType());
                put(StringDecryptor.decrypt2(new byte[0], 150), channelType);
                String notifyUrl = String.valueOf(params.getNotifyUrl());
                put(StringDecoder.decode(new byte[0], 247), notifyUrl);
                String subject = params.getSubject();
                put(StringDecoder.decode(new byte[0], 117), subject);
                String resultCode = String.valueOf(params.getResultCode());
                put(StringDecryptor.decrypt2(new byte[0], 61), resultCode);
                String returnMessage = params.getReturnMessage();
                put(StringDecoder.decode(new byte[0], 6), returnMessage);
                String statusMessage = String.valueOf(params.getStatusMessage());
                put(StringDecryptor.decrypt2(new byte[0], 219), statusMessage);
                String remark = params.getRemark();
                put(StringDecoder.decode(new byte[0], 149), remark);
                String amount = String.valueOf(params.getAmount());
                put(StringDecoder.decode(new byte[0], 52), amount);
                String price = String.valueOf(params.getPrice());
                put(StringDecryptor.decrypt2(new byte[0], 210), price);
                String discount = String.valueOf(params.getDiscount());
                put(StringDecoder.decode(new byte[0], 181), discount);
                String productName = params.getProductName();
                put(StringDecryptor.decrypt2(new byte[0], 162), productName);
                String extra = params.getExtra();
                put(StringDecoder.decode(new byte[0], 35), extra);
            }
        };
        // Runs after the fixed fields, so an extra whose key matches a field key replaces that
        // field's value. Entries with a null or empty key, or a null value, are skipped.
        for (Map.Entry<String, String> entry : params.getExtraParams().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!(key == null || key.equals("") || value == null)) {
                map.put(key, value);
            }
        }
        return map;
    }

}
