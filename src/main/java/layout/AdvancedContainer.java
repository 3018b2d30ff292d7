/*
 * Fragment that shows the calculator's scientific keypad and turns each key press into text sent
 * to the hosting activity through ThemeCallback.onInput. Once the activity exists,
 * onActivityCreated looks up every button through the activity, labels the degree/radian and
 * complex keys from AppPreferences, and attaches the click listeners; onResume then applies the
 * primary font to each button. Most function keys send their current label plus an opening
 * parenthesis, so the inverse toggle, which only relabels keys, also changes what they send. The
 * degree and complex keys flip values stored in AppPreferences rather than fields here, so their
 * state outlasts the fragment.
 */
package layout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
public class AdvancedContainer extends Fragment {

    /*
     * Bound Views from Advanced_fragment layout
     */
    private Button cosButton, sinButton, tanButton;
    private Button logButton, log2Button, lnButton;
    private Button absButton, factorialButton, percentageButton;
    private Button coshButton, sinhButton, tanhButton;
    private Button piButton, neperoButton, radixButton;
    /**
     * Pressing this key toggles inverseMode and relabels the function keys; its own label is left
     * unchanged.
     */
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
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container,
                                  final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return layoutInflater.inflate(R.layout.advanced_fragment, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Binding happens here, not in onCreateView(...), because the buttons are looked up through the
        // hosting activity, so the fragment's view must already be attached.
        super.onActivityCreated(savedInstanceState);
        // bindViews must run first, because the listeners attached next read the button fields and
        // calculator, which stay null until it assigns them.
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

        // The hosting activity must implement ThemeCallback, otherwise this cast throws
        // ClassCastException and the fragment never binds.
        calculator = (ThemeCallback) getActivity();
        // Inverse mode is not saved anywhere; it restarts off each time the views are bound.
        inverseMode = false;

        // scientific buttons
        cosButton = (Button) getActivity().findViewById(R.id.cos);
        sinButton = (Button) getActivity().findViewById(R.id.sin);
        tanButton = (Button) getActivity().findViewById(R.id.tan);
        lnButton = (Button) getActivity().findViewById(R.id.ln);
        logButton = (Button) getActivity().findViewById(R.id.log);
        log2Button = (Button) getActivity().findViewById(R.id.log_base2);
        factorialButton = (Button) getActivity().findViewById(R.id.factorial);
        percentageButton = (Button) getActivity().findViewById(R.id.percentage);
        piButton = (Button) getActivity().findViewById(R.id.pi);
        neperoButton = (Button) getActivity().findViewById(R.id.nepero);
        radixButton = (Button) getActivity().findViewById(R.id.radix);
        sinhButton = (Button) getActivity().findViewById(R.id.sinh);
        coshButton = (Button) getActivity().findViewById(R.id.cosh);
        tanhButton = (Button) getActivity().findViewById(R.id.tanh);
        imaginaryButton = (Button) getActivity().findViewById(R.id.imaginary);
        inverseButton = (Button) getActivity().findViewById(R.id.inverse);
        absButton = (Button) getActivity().findViewById(R.id.abs);
        degRadButton = (Button) getActivity().findViewById(R.id.deg_rad);
        ansButton = (Button) getActivity().findViewById(R.id.ans);
        // If an id is absent from the activity's view tree, findViewById returns null and the
        // later setText or setOnClickListener call on that field throws.
        complexButton = (Button) getActivity().findViewById(R.id.complex);

        // set appropriate text for degrees Radian Button according to preferences
        if(AppPreferences.getDegreeMode(getContext())){
            // display deg to user
            degRadButton.setText(getActivity().getResources().getString(R.string.deg));
        }else{
            // display rad to user
            degRadButton.setText(getActivity().getResources().getString(R.string.rad));
        }

        // set appropriate text for complex according to preference
        if(AppPreferences.getComplexMode(getActivity())){
            // display real to user
            complexButton.setText(getActivity().getResources().getString(R.string.real));
        }else{
            // display complex to user
            complexButton.setText(getActivity().getResources().getString(R.string.complex));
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
                // The key sends whatever label it shows plus "(", so after the inverse toggle the
                // same key sends the inverse name; for example, a label reading sin produces the
                // input sin(.
                calculator.onInput(cosButton.getText().toString()
                            .concat("("));
            }
        });

        sinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                calculator.onInput(sinButton.getText().toString()
                                .concat("("));
            }
        });

        tanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                calculator.onInput(tanButton.getText().toString()
                                .concat("("));
            }
        });

        lnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                calculator.onInput(lnButton.getText().toString()
                                .concat("("));
            }
        });

        logButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The log keys follow the same label-plus-parenthesis rule and are also relabelled
                // by the inverse toggle.
                calculator.onInput(logButton.getText().toString()
                                .concat("("));
            }
        });

        log2Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onInput(log2Button.getText().toString()
                                .concat("("));
            }
        });

        factorialButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Unlike the function keys, this key and the percentage, pi, nepero and radix keys
                // send their label alone, with no parenthesis appended.
                calculator.onInput(factorialButton.getText().toString());
            }
        });

        percentageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onInput(percentageButton.getText().toString());
            }
        });

        piButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onInput(piButton.getText().toString());
            }
        });

        neperoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onInput(neperoButton.getText().toString());
            }
        });

        radixButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onInput(radixButton.getText().toString());
            }
        });

        sinhButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The hyperbolic keys use the same rule, and the inverse toggle relabels all three
                // of them as well.
                calculator.onInput(sinhButton.getText().toString()
                                .concat("("));
            }
        });

        coshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onInput(coshButton.getText().toString()
                                .concat("("));
            }
        });

        tanhButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                calculator.onInput(tanhButton.getText().toString()
                                .concat("("));
            }
        });

        // The complex flag is read from AppPreferences on each press, so nothing is sent while
        // complex mode is off and the key does nothing in real mode.
        imaginaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // if there is complex mode enabled
                if(AppPreferences.getComplexMode(getActivity())){
                    // as it will be in complex form
                    calculator.onInput(imaginaryButton.getText().toString());
                }
                //otherwise do nothing
            }
        });

        inverseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // switch mode
                inverseMode = !inverseMode;
                // Only the labels change here and nothing is sent to the calculator; the next
                // press of a relabelled key sends its new label.
                if (inverseMode) {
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
                    // Trig keys go through getString while the log keys use setText(int); both
                    // forms load the same string resource, so either yields the same label.
                    cosButton.setText(getActivity().getResources().getString(R.string.cosine));
                    sinButton.setText(getActivity().getResources().getString(R.string.sine));
                    tanButton.setText(getActivity().getResources().getString(R.string.tan));
                    coshButton.setText(getActivity().getResources().getString(R.string.cosh));
                    sinhButton.setText(getActivity().getResources().getString(R.string.sinh));
                    tanhButton.setText(getActivity().getResources().getString(R.string.tanh));
                    logButton.setText(R.string.log);
                    log2Button.setText(R.string.log_base_2);
                    lnButton.setText(R.string.ln);

                }
            }
        });

        // Unlike the other function keys, abs always sends the fixed text "abs(" no matter what
        // its label says.
        absButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // insert abs with its opening parenthesis
                calculator.onInput("abs(");
            }
        });


        degRadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // switch mode and set text to appropriate
                if(AppPreferences.getDegreeMode(getContext())){
                    // The label always names the mode in effect: it becomes rad exactly when the
                    // stored degree flag becomes false, matching how bindViews labels the key at
                    // startup.
                    degRadButton.setText(getActivity().getResources().getString(R.string.rad));
                    // save to preferences
                    AppPreferences.saveDegreeMode(false, getContext());

                }else{
                    degRadButton.setText(getActivity().getResources().getString(R.string.deg));
                    // save to preferences
                    AppPreferences.saveDegreeMode(true, getContext());
                }
            }
        });

        // The answer is read from AppPreferences on every press, so it reflects the latest saved
        // value rather than one captured when the listener was attached.
        ansButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // insert the stored answer
                calculator.onInput(AppPreferences.getAnswer(getContext()));
            }
        });

        // The label here names the mode the key would switch to, the reverse of the degree key: in
        // complex mode it reads real, and in real mode it reads complex.
        complexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // switch mode and change to appropriate text
                if(AppPreferences.getComplexMode(getActivity())){
                    AppPreferences.saveComplexMode(false, getActivity());
                    // Switching back to real sends an empty notice, while switching to complex
                    // sends the complex string, so the activity's notice follows the stored flag.
                    calculator.onNotice("");
                    complexButton.setText(getString(R.string.complex));
                }else{
                    AppPreferences.saveComplexMode(true, getActivity());
                    // to complex
                    calculator.onNotice(getString(R.string.complex));
                    complexButton.setText(getString(R.string.real));
                }
                // After either switch, onInput is also called with an empty string, so the
                // activity gets an input event even though no text is added.
                calculator.onInput("");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styling runs on every resume, which the fragment lifecycle places after
        // onActivityCreated, so the button fields are already assigned by then.
        applyButtonStyles();
    }

    private void applyButtonStyles() {
        // The array lists all twenty button fields; a button added to the layout and bound above
        // must also be added here, or it keeps its default font.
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
            ButtonStyler.applyPrimaryFont(buttons[i]);
        }
    }
}
