/*
 * Screen that shows three fixed, justified HTML paragraphs in three WebViews and finishes when its
 * toolbar is tapped. onCreate binds the views first, attaches the toolbar click, and then loads
 * each paragraph into its view with loadData.
 */
package com.obtatro.rastreabilidad.controlador;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obtatro.rastreabilidad.R;

public class MenuInfra extends Activity implements View.OnClickListener {

    private Toolbar barra;

    WebView webView;
    WebView webView1;
    WebView webView2;
    WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_infra);
        // Binding must come before getSettings and every loadData call, because the WebView fields
        // are null until assigned here.
        addComponentes();
        addEventos();

        webSettings = webView.getSettings();
        // JavaScript is turned on for the first view only; webView1 and webView2 keep their
        // default settings.
        webSettings.setJavaScriptEnabled(true);

        // The %s format only adds a space on each side of the fixed HTML.
        String sDocHtml = String.format(" %s ",
              "<html><body style=\"text-align:justify\">" +
                        "<b>Dentro del Recinto Portuario contamos con 3 básculas de ruta federal totalmente electrónicas distribuidas estratégicamente." +
                        " Estas básculas disponen con cámaras de seguridad que refuerzan la vigilancia de la operación.</b>" +
                        "</body>" +
                        "</Html>"
        );
        // The MIME type and the encoding both state UTF-8, so accented text displays correctly.
        webView.loadData(sDocHtml, "text/html; charset=utf-8", "utf-8");



        String sDocHtml1 = String.format(" %s ",
                "<html><body style=\"text-align:justify\">" +
                        "<b>El pesaje en las 3 básculas ferrocarrileras es en forma dinámica con lo que logramos aumentar el número de unidades pesadas; esto pensado en el gran volumen de equipo de ferrocarril que maneja el Puerto de Veracruz, lo que nos hace la única empresa de pesaje portuaria con esta tecnología.</b>" +
                        "</body>" +
                        "</Html>"
        );
        webView1.loadData(sDocHtml1, "text/html; charset=utf-8", "utf-8");



       String sDocHtml2=String.format(" %s ",
        "<html><body style=\"text-align:justify\">" +
                        "<b>A lo largo de estos años, nos consolidamos como una empresa líder en pesaje dentro del sector Aduanero" +
                " y de Comercio Exterior brindando un servicio con el máximo grado de calidad y experiencia profesional con el objetivo de satisfacer sus expectativas.</b>" +
                "</body>" +
                "</Html>");

        // The third view gets the same closing paragraph text that MenuEmpresa uses.
        webView2.loadData(sDocHtml2, "text/html; charset=utf-8", "utf-8");
    }

    private void addEventos() {

        barra.setOnClickListener(this);
    }

    private void addComponentes() {
        barra = (Toolbar) findViewById(R.id.barrainfra);
        // The ids webViewinfra1 to webViewinfra3 map in order to webView, webView1 and webView2.
        webView = (WebView) findViewById(R.id.webViewinfra1);
        webView1 = (WebView) findViewById(R.id.webViewinfra2);
        webView2 = (WebView) findViewById(R.id.webViewinfra3);

    }

    @Override
    public void onClick(View v) {
        // The toolbar is the only view registered, and tapping it closes the screen.
        if(v==barra){
            finish();
        }
    }
}
