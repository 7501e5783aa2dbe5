package standin;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game center's account and pay service (a sign-in and billing service, not rebuilt).
 * Sign-in: a client that registers its callbacks is answered with a plain account. Billing: a request
 * for the cashier page (the "jump" command of type 25) is answered UNPAID; only a test's own call to
 * {@link #setPaid} makes it answer paid. It keeps the commands it receives.
 */
public class AccountPayService extends ExecuteServiceAIDL.Stub {
    public static final String OPEN_ID = "open-1";
    public static final String USER_NAME = "player-1";
    public static final String AUTH_TOKEN = "token-1";

    public final List<String> commands = new ArrayList<>();
    private IPayAndRechargeCallBack payCallBack;
    private boolean paid;
    private int orders;

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                 int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException {
        this.payCallBack = payCallBack;
        accountCallBack.loginResult(AUTH_TOKEN, USER_NAME, OPEN_ID);
    }

    @Override
    public void registerClient(IClient client, String packageName, int appType, int orientation, int sdkVersion) {
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    @Override
    public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
        commands.add(commandKey + " " + jsonArg);
        if ("jump".equals(commandKey) && "25".equals(typeOf(jsonArg)) && payCallBack != null) {
            orders++;
            payCallBack.payResult("T" + orders, paid, paid ? "paid" : "unpaid", "", "");
        }
    }

    private static String typeOf(String json) {
        try {
            return new JSONObject(json).optString("type");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return false;
    }
}
