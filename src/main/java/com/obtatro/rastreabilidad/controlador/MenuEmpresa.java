/*
 * Screen that fills three WebViews with fixed, justified HTML paragraphs and closes when its
 * toolbar is tapped. addComponentes binds the views, addEventos attaches the toolbar click, and
 * only then are the three HTML strings built and loaded into the views in order.
 */
package com.obtatro.rastreabilidad.controlador;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obtatro.rastreabilidad.R;

public class MenuEmpresa extends Activity implements View.OnClickListener {
    private Toolbar barra;


    WebView webView;
    WebView webView1;
    WebView webView2;
    WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empresa);
        // Must precede the loadData calls and the getSettings call, since all three WebViews and
        // the toolbar are null until bound here.
        addComponentes();
        addEventos();

        webSettings = webView.getSettings();
        // JavaScript is enabled only on the first WebView; the other two keep their default
        // settings.
        webSettings.setJavaScriptEnabled(true);

        // Each document is the fixed HTML wrapped with one space on each side by the %s format.
        String sDocHtml= String.format(" %s ",
                "<html><body style=\"text-align:justify\">" +
                        "<b>Contamos con 25 años de experiencia y trayectoria en la actividad del pesaje a unidades de ruta federal así como a unidades de ferrocarril por medio de básculas " +
                        "electrónicas que se ubican dentro del Recinto Portuario y fiscalizado del Puerto de Veracruz." +
                        "</b>" +
                        "</body>" +
                        "</Html>"
        );

        //La propiedad del webView es loadData = cargarDatos().
        webView.loadData(sDocHtml, "text/html; charset=utf-8", "utf-8");


        String sDocHtml1= String.format(" %s ",
                "<html><body style=\"text-align:justify\">" +
                        "<b>Somos una empresa mexicana y nuestro compromiso fundamental es mantener un elevado nivel competitivo, respaldado por la actualización de la reglamentación" +
                        " y disposiciones generales emitidas por las diversas autoridades así como capacitación continua de todos los colaboradores." +
                        "</b>" +
                        "</body>" +
                        "</Html>"
        );

        // The second and third paragraphs go to webView1 and webView2, which keep the default
        // WebView settings.
        webView1.loadData(sDocHtml1, "text/html; charset=utf-8", "utf-8");


        String sDocHtml2=String.format(" %s ",
        "<html><body style=\"text-align:justify\">" +
                        "<b>A lo largo de estos años, nos consolidamos como una empresa líder en pesaje dentro del sector Aduanero" +
                " y de Comercio Exterior brindando un servicio con el máximo grado de calidad y experiencia profesional con el objetivo de satisfacer sus expectativas.</b>" +
                "</body>" +
                "</Html>");

        webView2.loadData(sDocHtml2, "text/html; charset=utf-8", "utf-8");
    }

    private void addEventos() {
        barra.setOnClickListener(this);
    }

    private void addComponentes() {
        // The three WebView ids map in order to webView, webView1 and webView2, and the loads in
        // onCreate follow that order.
        webView= (WebView) findViewById(R.id.webView);
        webView1= (WebView) findViewById(R.id.webView1);
        webView2= (WebView) findViewById(R.id.webView2);
        barra =(Toolbar) findViewById(R.id.barraempresa);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar is registered with this listener, and tapping it closes the screen.
        if(v==barra){
            finish();
        }
    }
}
