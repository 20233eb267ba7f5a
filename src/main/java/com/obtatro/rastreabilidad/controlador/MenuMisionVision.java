/*
 * Shows the fixed layout_misionvision content with no dynamic data, and finishes the activity when
 * its toolbar is tapped.
 */
package com.obtatro.rastreabilidad.controlador;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obtatro.rastreabilidad.R;

public class MenuMisionVision extends Activity implements View.OnClickListener {

    private Toolbar barra;
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_misionvision);
        // The toolbar must be bound before addEventos attaches the click listener to it.
        addComponentes();
        addEventos();

    }

    private void addEventos() {
        barra.setOnClickListener(this);
    }

    private void addComponentes() {
        barra = (Toolbar) findViewById(R.id.barramisionvision);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar is registered with this listener, so every handled click closes the
        // screen.
        if(v==barra){
            finish();
        }
    }
}
