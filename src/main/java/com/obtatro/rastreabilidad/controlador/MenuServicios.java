/*
 * Displays three fixed text panels describing the weighing service, the VGM certificate and the
 * two-pass weighing steps, and closes when the toolbar is tapped. onCreate sets the layout, binds
 * the toolbar and the three WebViews in addComponentes, registers the click listener, and then
 * loads each panel's HTML, so the binding must come first.
 */
package com.obtatro.rastreabilidad.controlador;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obtatro.rastreabilidad.R;

public class MenuServicios extends Activity implements View.OnClickListener{
    /**
     * Three panels in layout order; only webView gets JavaScript enabled, through webSettings.
     */
    WebView webView, webView1,webView2;
    WebSettings webSettings;
    private Toolbar barra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_servicios);
        addComponentes();
        addEventos();
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        String text ="<html><body style=\"text-align:justify\"><b>Brindamos el servicio de pesaje de carga en general, " +
                "de importación ó exportación, productos a granel o en contenedor, nuestro servicio de pesaje esta disponible " +
                "las 24hrs., dentro del recinto portuario de Veracruz.</b></body></Html>";
        String mimeType = "text/html; charset=utf-8";
        String encoding ="utf-8";
        // Surrounds the markup with one space on each side before loading; the charset in the MIME
        // type makes the accented text display as UTF-8.
        String data = String.format(" %s ", text);
        webView.loadData(data,mimeType,encoding);
        String text1 ="<html><body style=\"text-align:justify\"><b>Certificado VGM<br/><br/>Contamos con las calibraciones" +
                " y certificaciones para la emisión del Certificado de Masa Bruta Verificada de Contenedor (VGM), el cual se " +
                "entrega de manera física en la báscula y digital de manera automática por correo electrónico.</b></body></Html>";
        String mimeType1 = "text/html; charset=utf-8";
        String encoding1 ="utf-8";
        String data1 = String.format(" %s ", text1);
        webView1.loadData(data1,mimeType1,encoding1);
        // The bullets are literal "•" characters separated by br tags, not an HTML list, so the
        // spacing depends entirely on those breaks.
        String text2 ="<html><body style=\"text-align:justify\"><b>Primera pesada<br/><br/>• " +
                " Realizar pre-registro del contenedor en la página web.<br/>• Se genera folio de pre-registro y se " +
                "entrega al chofer.<br/>• El chofer se presente en la báscula con su folio.<br/>• El operador procede " +
                "a pesar generándose el ticket de 1er pesada.<br/><br/>Segunda pesada<br/><br/>• La unidad va a la " +
                "terminal a dejar el contenedor y regresa a la báscula para completar la pesada.<br/>• El chofer entrega " +
                "al operador de báscula el ticket de primer pesada.<br/>• El operador procede a pesar la unidad en vacío " +
                "y emite el comprobante de peso (certificado de masa bruta verificada del contenedor).<b></body></Html>";
        String mimeType2 = "text/html; charset=utf-8";
        String encoding2 ="utf-8";
        String data2 = String.format(" %s ", text2);
        webView2.loadData(data2,mimeType2,encoding2);
    }

    private void addEventos() {
        barra.setOnClickListener(this);
    }

    private void addComponentes() {
        barra =(Toolbar)findViewById(R.id.barraservicios);
        webView =(WebView) findViewById(R.id.webViewServ1);
        webView1 =(WebView) findViewById(R.id.webViewServ2);
        webView2 =(WebView) findViewById(R.id.webViewServ3);
    }

    @Override
    public void onClick(View v) {
    if (v==barra){
        finish();
    }
    }
}
