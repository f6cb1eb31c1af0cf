// Stand-in for Play services' open-source licences screen (com.google.android.gms:play-services-oss-licenses),
// which the registry does not serve: a plain activity that lists the app's libraries.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OssLicensesMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Open source licenses");
        TextView text = new TextView(this);
        // A fixed list, unlike Play services, which reads generated licence data.
        text.setText("AndroidX, Material Components, Koin, RxJava, RxRelay, RxKotlin, RxAndroid, Moshi, Retrofit, "
                + "OkHttp, Chucker, Glide, AppAuth, Markwon, ThreeTenABP, ExoPlayer, Timber, kotlinx.coroutines");
        setContentView(text);
    }
}
