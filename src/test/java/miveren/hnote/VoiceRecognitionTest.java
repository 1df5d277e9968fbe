/*
 * Tests the Voice wrapper around SpeechRecognizer by firing recognizer events through
 * Robolectric's shadow and checking what reaches the three callbacks. Each Voice gets the same
 * collecting lists, so results add up across listens inside one test unless a list is cleared.
 * Start is followed by idling the main looper before the shadow recognizer is inspected or
 * triggered.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miveren.hlibs.android.voice.Voice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionTest {
    /**
     * Each final result list handed to the success callback, in order.
     */
    private final List<Object> success = new ArrayList<>();
    private final List<Object> partial = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    /**
     * Builds a fresh Voice and starts it; voice.sr is read only after the looper idles, once
     * start's work has run.
     */
    private ShadowSpeechRecognizer listen() {
        Voice voice = new Voice(RuntimeEnvironment.getApplication(),
                success::add, partial::add, errors::add);
        voice.start();
        ShadowLooper.idleMainLooper();
        return shadowOf(voice.sr);
    }

    /**
     * Puts the words under RESULTS_RECOGNITION, the key the partial and final callbacks read.
     */
    private static Bundle heard(String... words) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return b;
    }

    // start asks for Vietnamese speech; partial and final results reach their callbacks, then it cleans up
    @Test
    public void listensAndDeliversPartialAndFinalResults() {
        ShadowSpeechRecognizer sr = listen();
        Intent asked = sr.getLastRecognizerIntent();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        assertEquals("vi", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertTrue(asked.getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));
        // One result is asked for, so each callback receives a one-element list.
        assertEquals(1, asked.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));

        sr.triggerOnPartialResults(heard("xin"));
        assertEquals(Arrays.asList(Arrays.asList("xin")), partial);
        assertTrue(success.isEmpty());
        sr.triggerOnResults(heard("xin chào"));
        assertEquals(Arrays.asList(Arrays.asList("xin chào")), success);
        // The final result also destroys the recognizer, since cleanup is allowed by default.
        assertTrue(sr.isDestroyed());
        assertTrue(errors.isEmpty());
    }

    // after the end of speech the next partial result is also the (trimmed) final one; an error reaches error
    @Test
    public void endOfSpeechAndError() {
        ShadowSpeechRecognizer sr = listen();
        sr.triggerOnEndOfSpeech();
        sr.triggerOnPartialResults(heard(" ghi chú "));
        assertEquals(Arrays.asList(Arrays.asList(" ghi chú ")), partial);
        // Partial gets the raw text, while the final text is trimmed: " ghi chú " becomes "ghi
        // chú".
        assertEquals(Arrays.asList(Arrays.asList("ghi chú")), success);

        // Only success is cleared; the second Voice adds to the same lists.
        success.clear();
        sr = listen();
        sr.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(Arrays.asList(SpeechRecognizer.ERROR_NO_MATCH), errors);
        assertTrue(sr.isDestroyed());
        assertTrue(success.isEmpty());
    }

    // Without cleanup, init and start listen again with the callbacks; a partial bundle without a list is skipped.
    @Test
    public void initListensAgainAndSkipsEmptyPartial() {
        Voice voice = new Voice(RuntimeEnvironment.getApplication(), success::add, partial::add, errors::add);
        // With cleanup off the recognizer is not destroyed after the first result, so init can set
        // up listening again.
        voice.allowCleanup = false;
        voice.start();
        ShadowLooper.idleMainLooper();
        shadowOf(voice.sr).triggerOnResults(heard("một"));
        voice.init();
        voice.start();
        ShadowLooper.idleMainLooper();
        // An empty bundle holds no result list, so the partial callback is never called.
        shadowOf(voice.sr).triggerOnPartialResults(new Bundle());
        shadowOf(voice.sr).triggerOnResults(heard("hai"));
        // Both listens deliver to the same callback in order, "một" before "hai".
        assertEquals(Arrays.asList(Arrays.asList("một"), Arrays.asList("hai")), success);
        assertTrue(partial.isEmpty());
    }
}
