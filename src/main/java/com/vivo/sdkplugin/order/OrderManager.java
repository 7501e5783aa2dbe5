/*
 * Tracks missed payment orders for the host app and reports on them. processOrders turns a JSON
 * array of orders into OrderResultInfo objects, reports an event, replaces the cached transaction
 * numbers and passes the batch to the MissOrderEventHandler. containsAnyTransNo then checks new
 * lists against that cache. So it only returns true after a batch has been processed and cached.
 * The send, report and query methods reuse joinTransNos to turn lists into one delimited string,
 * sending commands through CommandClient and HTTP reports through DataLoader.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.report.ReportInfoCollector;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.LoadCallback;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.LoadResult;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {
    private Context context;
    private MissOrderEventHandler handler;
    /**
     * Holds the transaction numbers of the most recently processed batch. cacheTransNos replaces
     * the contents rather than appending, and containsAnyTransNo reads them.
     */
    private final List<String> cachedTransNos = new ArrayList<>();

    public OrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 拼接订单号
     */
    private String joinTransNos(List<String> transNos) {
        // Null or empty input gives null, while a list of only empty entries gives an empty
        // string. Callers test the result with TextUtils.isEmpty, so both cases count as nothing
        // to send.
        if (transNos == null || transNos.isEmpty()) {
            return null;
        }
        String orderTransNo;
        // Only the first 100 entries are examined, so a list of 150 numbers contributes at most
        // its first 100.
        int transNoSize = Math.min(transNos.size(), 100);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < transNoSize; i++) {
            orderTransNo = transNos.get(i);

            // Empty entries are skipped, and a separator is written only between kept entries. For
            // example, ["a", "", "b"] joins as a, separator, b, with no doubled or leading
            // separator.
            if (!TextUtils.isEmpty(orderTransNo)) {
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decode(new byte[]{}, 82));
                }
                sb.append(transNos.get(i));
            }
        }
        return sb.toString();
    }

    public boolean containsAnyTransNo(List<String> transNos) {
        // An empty cache or empty input returns false without comparing anything.
        if (cachedTransNos.size() == 0 || transNos == null || transNos.size() == 0) return false;
        boolean containAnyOrderNumber = false;
        try {
            // Collections.disjoint is true when the lists share no element, so the negation is
            // true as soon as one number appears in both. If the comparison throws, the exception
            // is logged and false is returned.
            containAnyOrderNumber = !Collections.disjoint(transNos, cachedTransNos);
        } catch (Exception e) {
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 245), e);
        }
        return containAnyOrderNumber;
    }

    /**
     * 发送完成支付到服务端
     */
    public void sendCompleteOrder(List<String> transNos) {
        // The joined string drops empty entries and is capped at 100 numbers. No command is built
        // when nothing remains.
        String finalTransNos = joinTransNos(transNos);
        if (!TextUtils.isEmpty(finalTransNos)) {
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(finalTransNos);
            // The command is addressed with the host app's package name.
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);

        }
    }

    /**
     * 存储订单号
     */
    public void cacheTransNos(List<String> transNos) {
        // A null list leaves the cache untouched, but an empty list clears it because clear runs
        // before addAll.
        if (transNos == null) return;
        try {
            cachedTransNos.clear();
            cachedTransNos.addAll(transNos);
        } catch (Exception exception) {
            LOG.e(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 156), exception);
        }
    }

    /**
     * 上报漏单上报接口
     */
    public void reportMissOrder(List<String> transNos, String data) {
        // The report is sent only when at least one non-empty transaction number survives joining.
        String orderNumer = joinTransNos(transNos);
        if (TextUtils.isEmpty(orderNumer)) return;
        HashMap<String, String> requestParams = new HashMap<>();
        // The request carries device ids, the formatted package version, a fixed value, the
        // package name, the product name, the joined numbers, an identifier when available and the
        // caller's data.
        ReportInfoCollector.addDeviceIds(requestParams, context);
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        requestParams.put(StringDecoder.decode(new byte[]{}, 223), formatPackageVersion);
        requestParams.put(StringDecryptor.decrypt(new byte[]{}, 226), StringDecryptor.decrypt(new byte[]{}, 209));
        String packageName = context.getPackageName();
        requestParams.put(StringDecoder.decode(new byte[]{}, 175), packageName);

        // The IMEI is read and sent only on API levels below 29.
        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            requestParams.put(StringDecryptor.decrypt(new byte[]{}, 203), imei);
        }
        String productName = Device.getProductName();
        requestParams.put(StringDecryptor.decrypt(new byte[]{}, 71), productName);
        requestParams.put(StringDecryptor.decrypt(new byte[]{}, 27), orderNumer);
        // The identifier comes from the cookie-parsed plugin info and is left out when that parse
        // yields null.
        PluginInfo pluginInfo = CookieHelper.parseUserInfo(ApiUrls.PLUGIN_INFO);
        if (pluginInfo != null) {
            String identifier = pluginInfo.getIdentifier();
            requestParams.put(StringDecryptor.decrypt(new byte[]{}, 98), identifier);
        }
        requestParams.put(StringDecoder.decode(new byte[]{}, 57), data);
        // Both callbacks only log, and the parser returns an empty LoadResult, so the response
        // body is never examined.
        DataLoader.loadData(ApiUrls.ORDER_REPORT, requestParams, new LoadCallback() {
                    @Override
                    public void onDataLoadFailed(LoadError loadError) {
                        LOG.d(StringDecryptor.decrypt(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 245));
                    }

                    @Override
                    public void onDataLoadSucceeded(LoadResult loadResult) {
                        LOG.d(StringDecryptor.decrypt(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 249));
                    }
                },
                new DataParser() {
                    @Override
                    public LoadResult parseData(JSONObject jsonObject) {
                        LoadResult bean = new LoadResult();
                        return bean;
                    }
                });
    }

    /**
     * 访问漏单查询
     */
    public void queryOrder() {
        // Only issues the command. Any orders it produces are not handled in this method.
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    /**
     * 访问漏单查询
     */
    public void reportOrderStatus(String params, String status) {
        // Builds the same kind of device and package parameters as reportMissOrder. The identifier
        // here comes from LoginManager's login result rather than the cookie.
        HashMap<String, String> requestParams = new HashMap<>();
        ReportInfoCollector.addDeviceIds(requestParams, context);
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        requestParams.put(StringDecoder.decode(new byte[]{}, 233), formatPackageVersion);
        requestParams.put(StringDecryptor.decrypt(new byte[]{}, 23), StringDecryptor.decrypt(new byte[]{}, 57));
        String packageName = context.getPackageName();
        requestParams.put(StringDecryptor.decrypt(new byte[]{}, 87), packageName);
        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            requestParams.put(StringDecoder.decode(new byte[]{}, 233), imei);
        }
        String productName = Device.getProductName();
        requestParams.put(StringDecoder.decode(new byte[]{}, 103), productName);

        PluginInfo pluginInfo = LoginManager.getInstance().getLoginResult();
        if (pluginInfo != null) {
            String identifier = pluginInfo.getIdentifier();
            requestParams.put(StringDecryptor.decrypt(new byte[]{}, 58), identifier);
        }

        // The status string is the per-report value that follows the shared device parameters.
        requestParams.put(StringDecryptor.decrypt(new byte[]{}, 144), status);
        DataLoader.loadData(ApiUrls.MISS_ORDER_REPORT, requestParams, new LoadCallback() {
                    @Override
                    public void onDataLoadFailed(LoadError loadError) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 2), StringDecryptor.decrypt(new byte[]{}, 57));
                    }

                    @Override
                    public void onDataLoadSucceeded(LoadResult loadResult) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 59));
                    }
                },
                new DataParser() {
                    @Override
                    public LoadResult parseData(JSONObject jsonObject) throws JSONException {
                        // Takes the order array from the response and hands its JSON text to
                        // processOrders. Fetched orders therefore go through the same caching and
                        // handler path as direct callers. Both branches return a null LoadResult.
                        final JSONArray orders = jsonObject.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 197));
                        if (orders == null) {
                            LOG.e(StringDecryptor.decrypt(new byte[]{}, 236), StringDecryptor.decrypt(new byte[]{}, 95));
                            return null;
                        }
                        processOrders(orders.toString());
                        return null;
                    }
                }
        );
    }

    /**
     * 处理订单
     */
    public void processOrders(String orderType) {
        // Nothing happens, and the cache is left unchanged, when the input is empty or no handler
        // was supplied.
        if (TextUtils.isEmpty(orderType)) {
            return;
        }
        if (handler != null) {
            try {
                List<OrderResultInfo> orderResultInfoList = new ArrayList<>();
                List<String> transNos = new ArrayList<>();
                JSONArray dataArray = new JSONArray(orderType);
                StringBuilder stringBuilder = new StringBuilder();
                // Each element must be a JSON object holding both order keys. A missing key throws
                // JSONException, which abandons the whole batch before the cache or handler is
                // touched.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject data = (JSONObject) dataArray.get(i);
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().cpOrderNumber(data.getString(StringDecryptor.decrypt(new byte[]{}, 115))).transNo(data.getString(StringDecoder.decode(new byte[]{}, 142))).build();
                    orderResultInfoList.add(orderResultInfo);
                    transNos.add(orderResultInfo.getTransNo());
                    // Collects a third field from every order, with a separator between values but
                    // none after the last. For example, three orders give v1, sep, v2, sep, v3.
                    stringBuilder.append(data.getString(StringDecoder.decode(new byte[]{}, 185)));
                    if (i < dataArray.length() - 1) {
                        stringBuilder.append(StringDecryptor.decrypt(new byte[]{}, 111));
                    }
                }
                // An empty array returns before any event is reported.
                if (orderResultInfoList.isEmpty()) {
                    return;
                }
                // Reporting comes first, then caching, then the handler. Because of this order,
                // containsAnyTransNo already sees this batch while handler.process runs.
                ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 160), new String[]{stringBuilder.toString()});
                cacheTransNos(transNos);
                handler.process(orderResultInfoList);
            } catch (JSONException e) {
                String errorMsg = e.getMessage();
                // Only the exception message is logged, and nothing is rethrown to the caller.
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 117), errorMsg);
            }
        }
    }
}
