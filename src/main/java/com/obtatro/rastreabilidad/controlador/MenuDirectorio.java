/*
 * Screen that shows one justified, bold HTML paragraph in a WebView under a toolbar, and closes
 * itself when the toolbar is tapped.
 */
package com.obtatro.rastreabilidad.controlador;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obtatro.rastreabilidad.R;

public class MenuDirectorio extends Activity implements View.OnClickListener {
    private Toolbar barra;

    WebView webView;
    WebView webView1;
    WebView webView2;
    WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_directorio);
        // addComponentes must run first, because webView is null until it is assigned there.
        addComponentes();
        addEventos();

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The %s format only puts one space before and after the fixed HTML string.
        String sDocHtml = String.format(" %s ",
                 "<html><body style=\"text-align:justify\"><b>Nuestro personal operativo es fijo y están comprometidos para brindarle el mejor de los servicios de la siguiente forma:</b></body></Html>"   
        );

        // The MIME type and the encoding both declare UTF-8, so accented characters render
        // correctly.
        webView.loadData(sDocHtml, "text/html; charset=utf-8", "utf-8");
    }

    private void addEventos() {
        barra.setOnClickListener(this);
    }

    private void addComponentes() {
        // Only webView is bound here; webView1 and webView2 are not assigned in this class.
        barra = (Toolbar) findViewById(R.id.barradirectorio);
        webView = (WebView) findViewById(R.id.webViewServ1);
    }


    @Override
    public void onClick(View v) {
        // Tapping the toolbar finishes the activity, returning to the screen that started it.
        if(v==barra){
            finish();
        }
    }
}
