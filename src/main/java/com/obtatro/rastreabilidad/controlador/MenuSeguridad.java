/*
 * Shows a screen with two formatted text panels about scale compliance, verification and
 * calibration, plus nine tappable labels that each open a remote PDF in whatever app handles it.
 * onCreate inflates the layout, addComponentes binds the views into fields, and addEventos
 * registers this activity as the single click listener; only then are the WebViews filled, because
 * each step reads fields the previous step set. Every tap arrives in onClick, which picks the
 * document URL by view id. If the launch fails, mAlerta shows a one-button dialog instead. Tapping
 * the toolbar closes the screen.
 */
package com.obtatro.rastreabilidad.controlador;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtatro.rastreabilidad.R;

public class MenuSeguridad extends Activity implements View.OnClickListener{
    /**
     * First text panel. Its settings object is kept in webSettings, and it is the only panel with
     * JavaScript turned on.
     */
    WebView webView;
    WebSettings webSettings;
    WebView webView1;
    WebView webView2;
    private Toolbar barra;
    /**
     * Certificate labels; each opens one of the three certificate PDFs declared below.
     */
    private TextView certificadob2,certificadob3,certificadob7;
    /**
     * Report labels; onClick pairs each with the URL constant of the same suffix.
     */
    private TextView dictamenB2, dictamenB3, dictamenB4, dictamenB5, dictamenB6, dictamenB7;
    /**
     * Message and title of the latest error dialog, overwritten on each failed launch just before
     * mAlerta reads them.
     */
    private String sAler="", sTitulo="";
    /**
     * Each holds the last view intent built for its document and is replaced on every tap; 1 to 3
     * go with the certificates and 4 to 9 with the reports.
     */
    private Intent intentaviso1=null,intentaviso2=null,intentaviso3=null,intentaviso4=null,intentaviso5=null,
            intentaviso6=null,intentaviso7=null,intentaviso8=null,intentaviso9=null;

    /**
     * Fixed document addresses opened with ACTION_VIEW; changing one changes only what its
     * matching label opens.
     */
    private static final String sUrlCertB2 = "http://docs.example/infra/CertifCalibracionOfB2.pdf";
    private static final String sUrlCertB3 = "http://docs.example/infra/CertifCalibracionOfB3.pdf";
    private static final String sUrlCertB7 = "http://docs.example/infra/CertifCalibracionOfB7.pdf";
    private static final String sUrlDictb2 = "http://docs.example/infra/DictamenVOB2.pdf";
    private static final String sUrlDictb3 = "http://docs.example/infra/DictamenVOB3.pdf";
    private static final String sUrlDictb4 = "http://docs.example/infra/DictamenVOB4.pdf";
    private static final String sUrlDictb5 = "http://docs.example/infra/DictamenVOB5.pdf";
    private static final String sUrlDictb6 = "http://docs.example/infra/DictamenVOB6.pdf";
    private static final String sUrlDictb7 = "http://docs.example/infra/DictamenVOB7.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before addComponentes, because findViewById finds views only in
        // the inflated content.
        setContentView(R.layout.layout_seguridad);
        addComponentes();
        addEventos();
        // webView is assigned in addComponentes, so this call must come after it or it would
        // dereference null.
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Static HTML: the inline justify style and bold tags are all the formatting, and line
        // breaks come only from br tags, since the Java concatenation adds no newlines.
        String text ="<html><body style=\"text-align:justify\"><b>Cumplimiento de las normas <br/><br/> " +
                "Pesajes Ejemplo cumple con las normas oficiales vigentes en cuanto a los requisitos técnicos y metrológicos; y ante " +
                "entidades federales como la Procuraduria Federal del Consumidor.<br/><br/><br/> " +
                "Verificaciones <br/><br/> " +
                "En forma semestral se realiza la VERIFICACIÓN OFICIAL a todas las básculas por parte de la Unidad de Verificación " +
                "Acreditada (UVA) ante la Entidad Mexicana de Acreditación (EMA), antes PROFECO.</b> " +
                "</body></Html>";
        // The charset is declared in the MIME type so the accented Spanish characters are read as
        // UTF-8.
        String mimeType = "text/html; charset=utf-8";
        String encoding ="utf-8";
        // Pads the markup with one space on each side, so "<html>…" becomes " <html>… " and is
        // otherwise unchanged.
        String data = String.format(" %s ", text);
        webView.loadData(data,mimeType,encoding);

        // Calibration text, loaded the same way as the first panel but into webView1, which keeps
        // default settings.
        String text1 ="<html><body style=\"text-align:justify\"><b><br/><br/>" +
                "Calibraciones <br/><br/> "+
                "Todas las básculas semestralmente son calibradas por parte de un Laboratorio de Metrología el cual está acreditado ante la Entidad Mexicana de Acreditación – EMA; además hoy en día de forma mensual se calibran las básculas de camiones, esto como un para los clientes.<br/><br/></b></body></Html>";
        String mimeType1 = "text/html; charset=utf-8";
        String encoding1 ="utf-8";
        String data1 = String.format(" %s ", text1);
        webView1.loadData(data1,mimeType1,encoding1);
    }


    /**
     * Routes every tap to this activity's onClick, so the view id alone decides the action; a view
     * left out here does nothing when tapped.
     */
    private void addEventos() {
        barra.setOnClickListener(this);
        dictamenB2.setOnClickListener(this);
        dictamenB3.setOnClickListener(this);
        dictamenB4.setOnClickListener(this);
        dictamenB5.setOnClickListener(this);
        dictamenB6.setOnClickListener(this);
        dictamenB7.setOnClickListener(this);
        certificadob2.setOnClickListener(this);
        certificadob3.setOnClickListener(this);
        certificadob7.setOnClickListener(this);
    }

    /**
     * Looks up each view by its layout id; every id must exist in layout_seguridad, or the field
     * stays null and the matching setOnClickListener call throws.
     */
    private void addComponentes() {
        barra =(Toolbar)findViewById(R.id.barraseguridad);
        webView =(WebView) findViewById(R.id.webViewSegu1);
        webView1 =(WebView) findViewById(R.id.webViewSegu2);
        dictamenB2 =(TextView)findViewById(R.id.DictamenB2);
        dictamenB3 =(TextView)findViewById(R.id.DictamenB3);
        dictamenB4 =(TextView)findViewById(R.id.DictamenB4);
        dictamenB5 =(TextView)findViewById(R.id.DictamenB5);
        dictamenB6 =(TextView)findViewById(R.id.DictamenB6);
        dictamenB7 =(TextView)findViewById(R.id.DictamenB7);
        certificadob2 =(TextView)findViewById(R.id.CertificadoB2);
        certificadob3 =(TextView)findViewById(R.id.CertificadoB3);
        certificadob7 =(TextView)findViewById(R.id.CertificadoB7);
    }

    @Override
    public void onClick(View v) {
        // Each case builds an ACTION_VIEW intent for one fixed URL and hands it to the system,
        // which picks a viewer such as a browser; the cases differ only in which URL is paired
        // with which id.
        switch (v.getId()){
            case R.id.barraseguridad:
                // Closes this activity and returns to whichever screen started it.
                finish();
                break;
            case R.id.DictamenB2:
                // startActivity throws ActivityNotFoundException when no installed app can handle
                // the URL; the catch turns that, or any other exception, into the retry dialog
                // instead of a crash.
                try {
                    intentaviso4 = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrlDictb2));
                    startActivity(intentaviso4);
                } catch (Exception e) {
                    sAler = "Por favor intentarlo nuevamente";
                    sTitulo = "Error al cargar el archivo";
                    mAlerta(sAler, sTitulo);

                }

                break;
            case R.id.DictamenB3:
                try {
                    intentaviso5 = new Intent(Intent.ACTION_VIEW, Uri.parse( sUrlDictb3));
                    startActivity(intentaviso5);
                } catch (Exception e) {
                    sAler = "Por favor intentarlo nuevamente";
                    sTitulo = "Error al cargar el archivo";
                    mAlerta(sAler, sTitulo);

                }
                break;
            case R.id.DictamenB4:
                try {
                    intentaviso6 = new Intent(Intent.ACTION_VIEW, Uri.parse( sUrlDictb4));
                    startActivity(intentaviso6);
                } catch (Exception e) {
                    sAler = "Por favor intentarlo nuevamente";
                    sTitulo = "Error al cargar el archivo";
                    mAlerta(sAler, sTitulo);

                }
                break;
            case R.id.DictamenB5:
                try {
                    intentaviso7 = new Intent(Intent.ACTION_VIEW, Uri.parse( sUrlDictb5));
                    startActivity(intentaviso7);
                } catch (Exception e) {
                    sAler = "Por favor intentarlo nuevamente";
                    sTitulo = "Error al cargar el archivo";
                    mAlerta(sAler, sTitulo);

                }
                break;
            case R.id.DictamenB6:
                try {
                    intentaviso8 = new Intent(Intent.ACTION_VIEW, Uri.parse( sUrlDictb6));
                    startActivity(intentaviso8);
                } catch (Exception e) {
                    sAler = "Por favor intentarlo nuevamente";
                    sTitulo = "Error al cargar el archivo";
                    mAlerta(sAler, sTitulo);

                }
                break;
            case R.id.DictamenB7:
                try {
                    intentaviso9 = new Intent(Intent.ACTION_VIEW, Uri.parse( sUrlDictb7));
                    startActivity(intentaviso9);
                } catch (Exception e) {
                    sAler = "Por favor intentarlo nuevamente";
                    sTitulo = "Error al cargar el archivo";
                    mAlerta(sAler, sTitulo);

                }
                break;
            case R.id.CertificadoB2:
                try {
                    intentaviso1 = new Intent(Intent.ACTION_VIEW, Uri.parse( sUrlCertB2));
                    startActivity(intentaviso1);
                } catch (Exception e) {
                    sAler = "Por favor intentarlo nuevamente";
                    sTitulo = "Error al cargar el archivo";
                    mAlerta(sAler, sTitulo);

                }

                break;
            case R.id.CertificadoB3:
                try {
                    intentaviso2 = new Intent(Intent.ACTION_VIEW, Uri.parse( sUrlCertB3));
                    startActivity(intentaviso2);
                } catch (Exception e) {
                    sAler = "Por favor intentarlo nuevamente";
                    sTitulo = "Error al cargar el archivo";
                    mAlerta(sAler, sTitulo);

                }
                break;
            case R.id.CertificadoB7:
                try {
                    intentaviso3 = new Intent(Intent.ACTION_VIEW, Uri.parse( sUrlCertB7));
                    startActivity(intentaviso3);
                } catch (Exception e) {
                    sAler = "Por favor intentarlo nuevamente";
                    sTitulo = "Error al cargar el archivo";
                    mAlerta(sAler, sTitulo);

                }
                break;
        }
    }

    /**
     * Builds and shows a dialog with the app icon, the given title and message, and a single
     * Aceptar button; nothing is returned, and the caller carries on immediately.
     */
    private void mAlerta(String Amensaje, String Atitulo){

        AlertDialog.Builder mAlerta = new AlertDialog.Builder(MenuSeguridad.this);
        mAlerta.setIcon(R.drawable.ico);
        mAlerta.setMessage(Amensaje);
        mAlerta.setTitle(Atitulo);
        mAlerta.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only dismisses the dialog. No retry is attempted, so the user must
                // tap the label again.
                dialog.cancel();
            }
        });

        mAlerta.create().show();
    }
}
