/*
 * Main menu screen with a toolbar, a navigation drawer, a floating mail button and two text links.
 * Every drawer item opens its own screen without finishing this one, and then the drawer closes.
 * The back key closes an open drawer before it leaves the activity. The two text links and the
 * manual confirmation each open a remote PDF through ACTION_VIEW, and all three catch failures
 * with the same alert. The "acercade" options item shows a dialog that cannot be dismissed without
 * a choice: confirm opens the manual and cancel finishes this activity.
 */
package com.obtatro.rastreabilidad.controlador;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obtatro.rastreabilidad.R;

public class Mainmenu extends AppCompatActivity
implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener{

/*Definimos los componentes a utilizar de Aviso de privacidad*/
    private TextView txtAviso, txttarifas;
/*Definimos las varibales a utilizar de Aviso de privacidad*/
    private String sAler  ="";
    /**
     * sAler and sTitulo hold the message and title passed to mAlerta when opening a document
     * fails.
     */
    private String sTitulo ="";
    /**
     * Addresses of the three PDFs opened with ACTION_VIEW: the privacy notice, the user manual and
     * the rates document.
     */
    private static final String sUrlAviso ="http://portal.example/Avisos/aviso_privacidad.pdf";
    private static final String sUrlManual ="http://portal.example/Avisos/ManualApp.pdf";
    private static final String sUrlTarifas ="http://portal.example/servicios/TARIFAS.pdf";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmenu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
/*Obtenemos los componentes de vista de XML y utilizamos el OnClickListener a la propiedad (setOnClickListener(this))
* para que escuche al componente asignado , en este caso el Aviso de Privacidad y las Tarifas*/
        txtAviso = (TextView)findViewById(R.id.avisoprivacidad);
        // Both text views are routed to this activity's onClick, which picks the document by view
        // id.
        txttarifas = (TextView)findViewById(R.id.tarifasoficiales);
        txtAviso.setOnClickListener(this);
        txttarifas.setOnClickListener(this);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Builds a send intent with three fixed recipients, a title and a subject, and no
                // body text.
                Intent Email = new Intent(Intent.ACTION_SEND);
                Email.setType("text/html");
                /*Agrega unos correos mas, cada uno como otro dato del []*/
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@portal.example","soporte@portal.example","operaciones@portal.example"});
                Email.putExtra(Intent.EXTRA_TITLE, "Solicitar información del pesaje");
                Email.putExtra(Intent.EXTRA_SUBJECT, "Información del pesaje");

                try {
                    // The chooser lets the user pick a mail app; an ActivityNotFoundException is
                    // turned into a Snackbar message instead of a crash.
                    startActivity(Intent.createChooser(Email, "Enviar E-mail..."));
                } catch (ActivityNotFoundException e) {
                    Snackbar.make(view, "No hay cliente de correo instalado", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // syncState after the listener is added makes the toolbar icon match the drawer's current
        // open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The first back press closes an open drawer; only a back press with the drawer closed
        // leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.acercade) {
            // Consumes the event so the superclass does not handle it as well.
            mAlerta2();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        // Each branch starts a new activity and keeps this one on the back stack, so back returns
        // here; an id with no branch only closes the drawer.
        if (id == R.id.nav_empresa) {
            startActivity(new Intent(getApplicationContext(), MenuEmpresa.class));


        } else if (id == R.id.nav_visionmision) {
            startActivity(new Intent(getApplicationContext(), MenuMisionVision.class));

        } else if (id == R.id.nav_infra) {
            startActivity(new Intent(getApplicationContext(), MenuInfra.class));

        } else if (id == R.id.nav_seguridad) {
            startActivity(new Intent(getApplicationContext(), MenuSeguridad.class));

        } else if (id == R.id.nav_servicio) {
            startActivity(new Intent(getApplicationContext(), MenuServicios.class));

        } else if (id == R.id.nav_directorio) {
            startActivity(new Intent(getApplicationContext(), MenuDirectorio.class));

        } else if (id == R.id.nav_login) {
            startActivity(new Intent(getApplicationContext(), Login.class));

        }else if(id == R.id.nav_ubicacion){
            startActivity(new Intent(getApplicationContext(), UbicaBasculas.class));

        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped drawer item as selected.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the privacy-notice and rates ids are handled; clicks from any other view are
        // ignored.
        switch (v.getId()){
            case R.id.avisoprivacidad:
                // startActivity throws ActivityNotFoundException when no app can open the link,
                // and the broad catch turns that into the retry alert.
                try {
                    Intent i =new Intent(Intent.ACTION_VIEW, Uri.parse(sUrlAviso));

                    startActivity(i);
                }catch (Exception e){
                    sAler  = "Por favor intentarlo nuevamente";
                    sTitulo       = "Error al cargar el archivo";
                    mAlerta(sAler,sTitulo);
                }
                break;
            case R.id.tarifasoficiales:
                try {
                    Intent i =new Intent(Intent.ACTION_VIEW, Uri.parse(sUrlTarifas));
                    startActivity(i);
                }catch (Exception e){
                    sAler  = "Por favor intentarlo nuevamente";
                    sTitulo       = "Error al cargar el archivo";
                    mAlerta(sAler,sTitulo);
                }
                break;
        }
    }

    /*Mensaje de alerta*/
    private void mAlerta(String alerta, String titulo){
        // A dialog with one "Aceptar" button that only dismisses it; it is used for every
        // document-loading error on this screen.
        AlertDialog.Builder oAlerta=new AlertDialog.Builder(this);
        oAlerta.setIcon(R.drawable.ico);
        oAlerta.setMessage(alerta);
        oAlerta.setTitle(titulo);
        oAlerta.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog=oAlerta.create();
        alertDialog.show();
    }

    /*Mensaje Alerta Para Manual*/
    private void mAlerta2() {

            // The message is built line by line: a department line, a version line, a blank line
            // and the manual question.
            StringBuilder oMensaje=new StringBuilder();
            AlertDialog.Builder oAlerta=new AlertDialog.Builder(this);
            oAlerta.setIcon(R.drawable.ico);
            oAlerta.setTitle("App Rastreo");
            oMensaje.append("Depto TI").append("\n");
            oMensaje.append("V 1.00.319").append("\n");
            oMensaje.append("\n");
            oMensaje.append(" Desea visualizar el manual de usuario de la App ?");
            oAlerta.setMessage(oMensaje.toString());
            // Back and outside taps cannot close the dialog, so one of the two buttons must be
            // chosen.
            oAlerta.setCancelable(false);
            oAlerta.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    aceptar();
                }
            });
            oAlerta.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelar();
                }
            });

            oAlerta.show();
        }
    /**
     * Opens the manual PDF; if no app can show it, the same error alert as the links appears.
     */
    public void aceptar(){
        try {
            Intent i =new Intent(Intent.ACTION_VIEW, Uri.parse(sUrlManual));
            startActivity(i);
        }catch (Exception e){
            sAler  = "Por favor intentarlo nuevamente";
            sTitulo       = "Error al cargar el archivo";
            mAlerta(sAler,sTitulo);
        }

    }
    /**
     * Cancelling the about dialog finishes this whole activity, not just the dialog.
     */
    public void cancelar(){
        finish();
    }
   }
