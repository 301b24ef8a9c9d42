/*
 * Shows password text as repeats of the first character of the mask string while keeping the
 * source's length. getTransformation wraps the source in a view that takes its length from the
 * source and answers every charAt with mask.charAt(0). subSequence wraps the matching slice in the
 * same way.
 */
package com.ralvotra;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character as the first character of the mask.
 */
public class PasswordMaskTransformation extends PasswordTransformationMethod {

    String mask;

    public PasswordMaskTransformation(String mask) {
        this.mask = mask;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private class MaskedCharSequence implements CharSequence {

        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            // The index is ignored, and an empty mask makes this throw
            // StringIndexOutOfBoundsException for any index.
            return mask.charAt(0);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new MaskedCharSequence(source.subSequence(start, end));
        }
    }
}
