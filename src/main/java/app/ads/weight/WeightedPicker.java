/*
 * Chooses one entry from a JSON object holding a list of entry objects and a parallel list of
 * integer weights, picking each entry with probability proportional to its weight. The result
 * pairs two integer fields of the chosen entry object. It is (-1,-1) when there are no entries or
 * anything fails, since every exception is caught and logged.
 */
package app.ads.weight;

import android.util.Pair;

import java.util.Random;

import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightedPicker {


    public static Pair<Integer,Integer> pickWeighted(String idsWithWeight) {

        try {
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 238), StringDecryptor.decrypt2(new byte[]{}, 107) + idsWithWeight);

            JSONObject jsonObject = new JSONObject(idsWithWeight);

            LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 202) + jsonObject);


            // optJSONArray yields null for a missing or non-array key; the length check below then
            // throws, and the method returns (-1,-1).
            JSONArray idsArray = jsonObject.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 254));

            JSONArray weights = jsonObject.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 47));

            if (weights.length() != idsArray.length()) {
                throw new Exception(StringDecryptor.decrypt2(new byte[]{}, 49));
            }

            if (idsArray.length() == 0) {
                return new Pair<>(-1,-1) ;
            }

            // A single entry is returned without reading the weights array, so its weight does not
            // matter.
            if (idsArray.length() == 1) {
                JSONObject json = idsArray.getJSONObject(0) ;
                int id = json.optInt(StringDecryptor.decrypt2(new byte[]{}, 171), -1) ;
                int weight = json.optInt(StringDecryptor.decrypt2(new byte[]{}, 6), -1) ;
                return new Pair<>(id,weight) ;
            }


            int totalWeight = 0;
            for (int i = 0; i < weights.length(); i++) {
                int currentWeight = weights.getInt(i);
                totalWeight = totalWeight + currentWeight;
            }

            // nextInt throws for a total of zero or less, which the catch turns into (-1,-1);
            // otherwise randomValue lies in 0 to totalWeight-1.
            int randomValue = new Random().nextInt(totalWeight);


            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 39), StringDecryptor.decrypt2(new byte[]{}, 145) + totalWeight);

            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 126) + randomValue);

            int startWeight = 0;

            // The first entry whose cumulative weight exceeds the random value is picked
            for (int i = 0; i < weights.length(); i++) {
                int currWeight = weights.getInt(i);

                // With weights [2,3,5] the total is 10. A random value of 4 passes index 0 (4 < 2
                // fails) and stops at index 1 (4 < 5), so index 1 wins with a chance of 3 in 10.
                startWeight = startWeight + currWeight;

                if (randomValue < startWeight) {
                    JSONObject json = idsArray.getJSONObject(i) ;
                    int id = json.optInt(StringDecryptor.decrypt2(new byte[]{}, 112), -1) ;
                    // Each field is -1 when absent, and the returned weight comes from the entry
                    // object, not from the weights array.
                    int weight = json.optInt(StringDecryptor.decrypt2(new byte[]{}, 23), -1) ;
                    LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 66) + id);
                    LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 86), StringDecryptor.decrypt2(new byte[]{}, 118) + weight);
                    LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 186), StringDecryptor.decrypt2(new byte[]{}, 192) + i);
                    LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 248) + weights.getInt(i));
                    return new Pair<>(id,weight);
                }
            }
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 119), StringDecryptor.decrypt2(new byte[]{}, 225) + e.getMessage(), e);
        }

        // This line is reached after a caught exception. With positive weights the loop always
        // returns first, because its last cumulative sum equals totalWeight, which exceeds
        // randomValue.
        return new Pair<>(-1,-1) ;
    }


}
