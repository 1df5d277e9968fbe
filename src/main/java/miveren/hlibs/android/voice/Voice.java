/*
 * Wraps SpeechRecognizer and passes its callbacks to up to three optional handlers: final results,
 * partial results and error codes. The constructor creates the recognizer and registers this
 * object as its listener. start or start(String) then begins one listening session. Final results
 * and errors both end in cancelListen. While allowCleanup is true, that clears all three handlers
 * and destroys the recognizer, so a later session needs init or Init. The handlers stay null after
 * that.
 */
package miveren.hlibs.android.voice;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import miveren.hlibs.java.A;

import java.util.ArrayList;

public class Voice implements RecognitionListener {
    /**
     * When this is false, cancelListen and stopListen leave the recognizer and the handlers
     * untouched.
     */
    public  Boolean allowCleanup = true;
    private final Context context;
    private String voiceResult ="";
    public SpeechRecognizer sr;
    /**
     * Set by onEndOfSpeech so that the next non-empty partial result is also sent to success; it
     * is cleared once used, and also by start and cancelListen.
     */
    private boolean isEndSpeak = false;
    /**
     * Init and init both replace sr with a default recognizer that reports to this object; Init
     * returns this for chaining, which is needed after cleanup has destroyed the previous
     * recognizer.
     */
    public Voice Init(){
        sr = SpeechRecognizer.createSpeechRecognizer(context);
        sr.setRecognitionListener(this);
        return this;
    }
    public void init(){
        sr = SpeechRecognizer.createSpeechRecognizer(context);
        sr.setRecognitionListener(this);
    }
    private  A<ArrayList> success;
    private A<ArrayList> partialResults;
    private A<Integer> error;
    public Voice(Context context){
        this(context, null, null, null);
    }
    public Voice(Context context, A<ArrayList> success){
        this(context, success, null, null);
    }
    public Voice(Context context, A<ArrayList> success, A<ArrayList> partialResults){
        this(context, success, partialResults, null);
    }
    public Voice(Context context,  A<ArrayList>success, A<ArrayList>partialResults,A<Integer> error){
        this.context = context;
        this.success = success;
        this.partialResults = partialResults;
        this.error = error;
       // On R and later the recognizer is bound to an explicit service component; earlier versions
       // use the system default.
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
           sr = SpeechRecognizer.createSpeechRecognizer(context,new ComponentName(
                   "com.google.android.tts",
                   "com.google.android.apps.speech.tts.googletts.service.GoogleTTSRecognitionService"));
       }else{
           sr = SpeechRecognizer.createSpeechRecognizer(context);
       }
       sr.setRecognitionListener(this);
    }
    /**
     * Asks ActivityManager to kill the background processes of a fixed package; this needs the
     * KILL_BACKGROUND_PROCESSES permission.
     */
    public static void kill(Context context){
        ActivityManager activityManager = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses("com.google.android.googlequicksearchbox");
    }
    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.e("", "Ready!");
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.e("", "Begin speak!");
    }

    @Override
    public void onEndOfSpeech() {
        Log.e("", "End speak!");
        // End of speech is marked before stopping, so a partial result that arrives afterwards can
        // stand in as the final one.
        isEndSpeak = true;
        try{
            sr.stopListening();
        }catch(Exception e){e.printStackTrace();}
     }

    @Override
    public void onError(int errorCode) {
       // The handler runs before cleanup, because cancelListen sets it to null.
       if(error!=null) error.a(errorCode);
       this.cancelListen();
     }

    @Override
    public void onResults(Bundle results) {
        // When no success handler is set, this returns before cancelListen, so the recognizer is
        // not released on this path.
        if(success ==null) return;
        ArrayList<String> resultList = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
         // getStringArrayList returns null when the key is absent, and that value is passed on
         // unchanged.
         success.a(resultList);
        this.cancelListen();
    }
    public void  start(){
        voiceResult ="";
        isEndSpeak =false;
        // Uses "vi" as the default language tag.
        start("vi");
    }
    public void  cancelListen(){
        voiceResult ="";
        isEndSpeak =false;
        if(allowCleanup){
            try{
                success = null;
                partialResults = null;
                error = null;
                // Calls cancel and then destroy; any exception is printed and swallowed.
                sr.cancel();
                sr.destroy();
            }catch(Exception e){e.printStackTrace();}
        }
    }
    /**
     * Works like start but does not reset voiceResult or isEndSpeak, and returns this for
     * chaining.
     */
    public Voice Start(){
        start("vi");
        return this;
    }
    /**
     * Unlike cancelListen, this keeps the handlers, so a later init followed by start can still
     * report results.
     */
    public void  stopListen(){
        if(allowCleanup){
            try{
                sr.cancel();
                sr.destroy();
            }catch(Exception e){e.printStackTrace();}
        }
    }
    @Override
    public void onPartialResults(Bundle partialResultBundle) {
     if(partialResults ==null) return;
        ArrayList<String> resultList = partialResultBundle
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if(resultList == null) return;
        this.partialResults.a(resultList);
        if(resultList.size()>0){
            // Example: speech ends and then the partial list ["hello "] arrives; partialResults
            // gets that list, and success gets a new list holding "hello".
            if(isEndSpeak) {
                isEndSpeak = false;
                if(success==null) return;
                ArrayList l = new ArrayList();
                l.add(resultList.get(0).toString().trim());
                success.a(l);
            }
            Log.e("", resultList.get(0).toString().trim());
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    /**
     * Builds a free-form recognition intent with partial results on, the given tag as language,
     * preference and extra language, and at most one result, then starts listening on sr.
     */
    public void start(String country){
        Intent callingIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        callingIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                "free_form");
        callingIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS,
                true);
        callingIntent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES",
                new String[]{country});
        callingIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, country);
        callingIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                country);
        callingIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
        country);
        // This extra is passed by its key string, and its value is in milliseconds.
        callingIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 3000);
        callingIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        callingIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        sr.startListening(callingIntent);
    }
    @Override
    public void onRmsChanged(float rmsdB) {}
    @Override
    public void onBufferReceived(byte[] buffer) {}
}
