package com.Callalin.DunfightENGF;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.cyledor.CarrierBillingAdapter;
import com.cyledor.IAPWrapper;
import com.cyledor.Wrapper;
import com.cyledor.punchbox.sdk.PunchBoxCore;

import cn.telvebex.sdk.util.ResourcesUtil;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The game's start. The game engine behind it is not part of this code; onCreate sets the
 * program's parts going: the purchase wrapper, the billing SDK and the install report.
 */
public class ItarosActivity extends Activity {
    public static final String APP_ID = "Callalin.DunfightENGF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Wrapper.setActivity(this);
        ResourcesUtil.setContext(this);
        IAPWrapper.setCMAdapter(new CarrierBillingAdapter("China Mobile"));
        IAPWrapper.setCUAdapter(new CarrierBillingAdapter("China Unicom"));
        IAPWrapper.setDXAdapter(new CarrierBillingAdapter("China Telecom"));
        IAPWrapper.set360Adapter(new CarrierBillingAdapter("360"));
        PunchBoxCore.getInstance().installNotify(this, APP_ID);
    }

    /**
     * The text of a file among the app's private files, "" when there is none.
     */
    public String readFileData(String fileName) {
        String res = "";
        try {
            FileInputStream fin = openFileInput(fileName);
            byte[] buffer = new byte[(int) fin.getChannel().size()];
            new DataInputStream(fin).readFully(buffer);
            fin.close();
            res = new String(buffer, "UTF-8");
        } catch (Exception e) {
            // no such file yet
        }
        return res;
    }

    public void writeFileData(String fileName, String message) {
        try {
            FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
            fout.write(message.getBytes("UTF-8"));
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void BuyItemResult(int result, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void onPayNonsupport() {
        Toast.makeText(this, "No payment channel is available", Toast.LENGTH_SHORT).show();
    }

    public void ExitGame() {
        finish();
    }
}
