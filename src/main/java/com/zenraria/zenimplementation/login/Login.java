/*
 * Sign-in screen that checks company code, username and password are non-empty, then posts them to
 * a login endpoint through Retrofit. A reply with status "1" writes the session values through
 * utils storage and opens MasterActivity. A stored isLogin of "true" skips the form when the
 * activity starts. The base URL comes from the stored "loginUrl" value, with a built-in default
 * when that value is unset.
 */
package com.zenraria.zenimplementation.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.zenraria.zenimplementation.R;
import com.zenraria.zenimplementation.master_activity.MasterActivity;
import com.zenraria.zenimplementation.responses.ResponseLogin;
import com.zenraria.zenimplementation.utility.ApiConfig;
import com.zenraria.zenimplementation.utility.utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Login extends AppCompatActivity implements View.OnClickListener {

    private static final String tag = "Login";
    utils u = new utils();
    TextInputEditText edt_companyCode, edt_username, edt_pass;
    ProgressBar pbLogin;
    TextView txtLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        edt_companyCode = findViewById(R.id.edt_companyCode);
        edt_username = findViewById(R.id.edt_username);
        edt_pass = findViewById(R.id.edt_pass);
        txtLogin = findViewById(R.id.txtLogin);
        pbLogin = findViewById(R.id.pbLogin);
        txtLogin.setOnClickListener(this);
        // A previous successful login stores "true" here, and MasterActivity's logout sets it to
        // "false". The empty default does not equal "true", so a first run stays on the form.
        if(u.getString("isLogin","").equals("true")){
            goToHome();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.txtLogin){
            checkValidations();
        }
    }

    private void checkValidations() {
        // Validation stops at the first empty trimmed field, so only one error shows at a time.
        // For example, a blank company code returns before the username is read. The password is
        // trimmed too.
        String bukrs = edt_companyCode.getText().toString().trim();
        if(TextUtils.isEmpty(bukrs)){
            edt_companyCode.setError("Enter Company Code");
            return;
        }
        String uname = edt_username.getText().toString().trim();
        if(TextUtils.isEmpty(uname)){
            edt_username.setError("Enter Username Code");
            return;
        }
        String pass = edt_pass.getText().toString().trim();
        if(TextUtils.isEmpty(pass)){
            edt_pass.setError("Enter Password");
            return;
        }
        // This only catches errors thrown while building or enqueuing the request. Network
        // failures arrive later in onFailure.
        try{
            performLoginRequest(bukrs,uname,pass);
        }catch (Exception e){
            Log.e(tag,"excepLogin: "+e.getMessage());
        }

    }

    private void performLoginRequest(String bukrs, String uname, String pass) {
        // Disabling the button and showing the spinner blocks repeat submissions while the call is
        // pending. Both onResponse and onFailure restore them.
        txtLogin.setClickable(false);
        pbLogin.setVisibility(View.VISIBLE);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("bukrs", bukrs);
        jsonParams.put("uname", uname);
        jsonParams.put("pass", pass);
        // A fixed extra field is sent with every login request.
        jsonParams.put("send_stngs", "zenproject");


        // A new Retrofit instance is built on every attempt, so a changed "loginUrl" value takes
        // effect on the next tap.
        Call<ResponseLogin> call = new Retrofit.Builder()
                .baseUrl(u.getString("loginUrl", "https://login.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiConfig.class)
                .signInRequest(jsonParams);
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                u.printLog(tag,call,response);
                // Only a successful HTTP response reaches the status check. Status "1" stores the
                // session and "0" shows the credentials message. Any other status value shows
                // nothing and only re-enables the button.
                if (response != null && response.isSuccessful()) {
                    if(response.body().getStatus().equals("1")){
                        u.setString("bukrs",bukrs);
                        u.setString("username",uname);
                        u.setString("pass",pass);
                        u.setString("apikey",response.body().getApi_key());
                        u.setString("name",response.body().getUser_info().getName());
                        u.setString("mobile",response.body().getUser_info().getContact());
                        u.setString("isAdmin",response.body().getAdmin_user());
                        // isLogin is written before navigating, so the next launch skips straight
                        // to MasterActivity.
                        u.setString("isLogin","true");
                        // A trailing slash is appended because Retrofit requires base URLs to end
                        // with one.
                        u.setString("baseUrl",response.body().getCmp_domain()+"/");
                        goToHome();
                    }else if(response.body().getStatus().equals("0")){
                        Toast.makeText(Login.this, " Check your Email & Password & Company Code ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Login.this, " Try again later ", Toast.LENGTH_SHORT).show();
                    Log.e(tag,"response: "+response.code());
                }
                // Runs for every response branch, including after goToHome has started finishing
                // this activity.
                txtLogin.setClickable(true);
                pbLogin.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                txtLogin.setClickable(true);
                pbLogin.setVisibility(View.GONE);
                Toast.makeText(Login.this, " Try again later ", Toast.LENGTH_SHORT).show();
                Log.e(tag,"Throwable: "+t.getMessage());
            }
        });
    }

    /**
     * finish() removes Login from the task, so Back from the home screen does not return to the
     * form.
     */
    private void goToHome() {
        startActivity(new Intent(this,MasterActivity.class));
        finish();
    }
}
