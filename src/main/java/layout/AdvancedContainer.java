package layout;

import android.os.Bundle;
import android.support.v4.b.l;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrera.calculator.R;
import com.dalrera.calculator.ThemeCallback;
import com.dalrera.calculator.b.AppPreferences;
import com.dalrera.calculator.b.ButtonStyler;

/**
 * Fragment holding the advanced calculator buttons.
 */
public class AdvancedContainer extends l {

    /*
     * Bound Views from Advanced_fragment layout
     */
    private Button cosButton, sinButton, tanButton;
    private Button logButton, log2Button, lnButton;
    private Button absButton, factorialButton, percentageButton;
    private Button coshButton, sinhButton, tanhButton;
    private Button piButton, neperoButton, radixButton;
    private Button inverseButton;
    private Button degRadButton, imaginaryButton, ansButton, complexButton;

    /* A flag to determine if this is a inverse mode or not */
    private boolean inverseMode;

    /* the hosting activity, which receives the input of the buttons */
    ThemeCallback calculator;

    /* This method inflates the fragment and return the view to the
     * hosting activity
     */
    @Override
    public View a(final LayoutInflater layoutInflater, final ViewGroup container,
                                  final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return layoutInflater.inflate(R.layout.advanced_fragment, container, false);
    }

    @Override
    public void d(final Bundle savedInstanceState) {
        // Binding happens here, not in a(...), because the buttons are looked up through the
        // hosting activity, so the fragment's view must already be attached.
        super.d(savedInstanceState);
        // bindViews must run before bindClickListeners, because every listener dereferences the
        // button fields it sets.
        bindViews();
        bindClickListeners();
    }

    /*
     * VIEW ATTACHING METHODS
     * This method Binds all the views
     * declared in the fragment
     *
     */
    private void bindViews() {

        // The cast fails if the hosting activity does not implement ThemeCallback.
        calculator = (ThemeCallback) h();
        // The inverse mode is reset on every bind, matching the normal labels from the layout.
        inverseMode = false;

        // scientific buttons
        cosButton = (Button) h().findViewById(R.id.cos);
        sinButton = (Button) h().findViewById(R.id.sin);
        tanButton = (Button) h().findViewById(R.id.tan);
        lnButton = (Button) h().findViewById(R.id.ln);
        logButton = (Button) h().findViewById(R.id.log);
        log2Button = (Button) h().findViewById(R.id.log_base2);
        factorialButton = (Button) h().findViewById(R.id.factorial);
        percentageButton = (Button) h().findViewById(R.id.percentage);
        piButton = (Button) h().findViewById(R.id.pi);
        neperoButton = (Button) h().findViewById(R.id.nepero);
        radixButton = (Button) h().findViewById(R.id.radix);
        sinhButton = (Button) h().findViewById(R.id.sinh);
        coshButton = (Button) h().findViewById(R.id.cosh);
        tanhButton = (Button) h().findViewById(R.id.tanh);
        imaginaryButton = (Button) h().findViewById(R.id.imaginary);
        inverseButton = (Button) h().findViewById(R.id.inverse);
        absButton = (Button) h().findViewById(R.id.abs);
        degRadButton = (Button) h().findViewById(R.id.deg_rad);
        ansButton = (Button) h().findViewById(R.id.ans);
        complexButton = (Button) h().findViewById(R.id.complex);

        // set appropriate text for degrees Radian Button according to preferences
        if(AppPreferences.getDegreeMode(g())){
            // display deg to user
            degRadButton.setText(h().getResources().getString(R.string.deg));
        }else{
            // display rad to user
            degRadButton.setText(h().getResources().getString(R.string.rad));
        }

        // set appropriate text for complex according to preference
        if(AppPreferences.getComplexMode(h())){
            // display real to user
            complexButton.setText(h().getResources().getString(R.string.real));
        }else{
            // display complex to user
            complexButton.setText(h().getResources().getString(R.string.complex));
        }
    }

    /*
     * CLICK LISTENERS FOR VIEWS METHOD
     * This method Binds all the ClickListeners
     * for the  views declared in the fragment
     *
     */
    private void bindClickListeners() {
        cosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button's current text is read at click time, so in inverse mode the inverse
                // label is what gets inserted, followed by an opening parenthesis.
                calculator.onThemeApplied(cosButton.getText().toString()
                            .concat("("));
            }
        });

        sinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(sinButton.getText().toString()
                                .concat("("));
            }
        });

        tanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(tanButton.getText().toString()
                                .concat("("));
            }
        });

        lnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(lnButton.getText().toString()
                                .concat("("));
            }
        });

        logButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(logButton.getText().toString()
                                .concat("("));
            }
        });

        log2Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(log2Button.getText().toString()
                                .concat("("));
            }
        });

        factorialButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The constant and operator buttons insert their label as it stands, with no
                // parenthesis.
                calculator.onThemeApplied(factorialButton.getText().toString());
            }
        });

        percentageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(percentageButton.getText().toString());
            }
        });

        piButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(piButton.getText().toString());
            }
        });

        neperoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(neperoButton.getText().toString());
            }
        });

        radixButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(radixButton.getText().toString());
            }
        });

        sinhButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(sinhButton.getText().toString()
                                .concat("("));
            }
        });

        coshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(coshButton.getText().toString()
                                .concat("("));
            }
        });

        tanhButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onThemeApplied(tanhButton.getText().toString()
                                .concat("("));
            }
        });

        imaginaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // if there is complex mode enabled
                if(AppPreferences.getComplexMode(h())){
                    // as it will be in complex form
                    calculator.onThemeApplied(imaginaryButton.getText().toString());
                }
                //otherwise do nothing
            }
        });

        inverseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // switch mode
                inverseMode = !inverseMode;
                if (inverseMode) {
                    // The inverse labels are set by resource id, while the normal labels below are
                    // resolved to strings. Either way the button shows the resource text.
                    cosButton.setText(R.string.acos);
                    sinButton.setText(R.string.asin);
                    tanButton.setText(R.string.atan);
                    coshButton.setText(R.string.acosh);
                    sinhButton.setText(R.string.asinh);
                    tanhButton.setText(R.string.atanh);
                    logButton.setText(R.string.log_inverse);
                    log2Button.setText(R.string.log2_inverse);
                    lnButton.setText(R.string.ln_inverse);

                } else {
                    cosButton.setText(h().getResources().getString(R.string.cosine));
                    sinButton.setText(h().getResources().getString(R.string.sine));
                    tanButton.setText(h().getResources().getString(R.string.tan));
                    coshButton.setText(h().getResources().getString(R.string.cosh));
                    sinhButton.setText(h().getResources().getString(R.string.sinh));
                    tanhButton.setText(h().getResources().getString(R.string.tanh));
                    logButton.setText(R.string.log);
                    log2Button.setText(R.string.log_base_2);
                    lnButton.setText(R.string.ln);

                }
            }
        });

        absButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // insert abs with its opening parenthesis
                calculator.onThemeApplied("abs(");
            }
        });


        degRadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // switch mode and set text to appropriate
                if(AppPreferences.getDegreeMode(g())){
                    degRadButton.setText(h().getResources().getString(R.string.rad));
                    // save to preferences
                    AppPreferences.saveDegreeMode(false, g());

                }else{
                    degRadButton.setText(h().getResources().getString(R.string.deg));
                    // save to preferences
                    AppPreferences.saveDegreeMode(true, g());
                }
            }
        });

        ansButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // insert the stored answer
                calculator.onThemeApplied(AppPreferences.getAnswer(g()));
            }
        });

        complexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // switch mode and change to appropriate text
                if(AppPreferences.getComplexMode(h())){
                    AppPreferences.saveComplexMode(false, h());
                    // An empty string is sent when leaving complex mode, and the complex label
                    // when entering it.
                    calculator.onThemeFailed("");
                    complexButton.setText(a(R.string.complex));
                }else{
                    AppPreferences.saveComplexMode(true, h());
                    // to complex
                    calculator.onThemeFailed(a(R.string.complex));
                    complexButton.setText(a(R.string.real));
                }
                // An empty insert is sent after either branch, so the calculator gets a call for
                // every toggle.
                calculator.onThemeApplied("");
            }
        });
    }

    @Override
    public void p() {
        super.p();
        // Styling runs on every resume, not only once, so each return to the fragment styles the
        // buttons again.
        applyButtonStyles();
    }

    private void applyButtonStyles() {
        // This list must name every button field. A button added to the layout but left out here
        // stays unstyled.
        Button[] buttons = {
            cosButton, sinButton, tanButton,
            lnButton, logButton, log2Button,
            factorialButton, percentageButton,
            piButton, neperoButton, radixButton,
            sinhButton, coshButton, tanhButton,
            imaginaryButton, inverseButton,
            absButton, ansButton, degRadButton, complexButton,
        };
        for (int i = 0; i < buttons.length; i++) {
            ButtonStyler.applyStyle(buttons[i]);
        }
    }
}
