/*
 * Wraps a named libGDX Preferences store and encrypts each key and each value with AES, under a
 * key made from the SHA-256 hash of the store's name. The typed getters and putters go through
 * getString and putString, so numbers and booleans are kept as their text. A lookup finds its
 * entry because encrypting the same key with the same secret always yields the same stored name.
 */
package galmetia;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * libGDX preferences whose keys and values are stored encrypted, so that they cannot be read or
 * edited as plain text. As with Preferences, a put lasts only once flushed.
 */
public class SecurePreferences {

	private final Preferences preferences;
	private final SecretKeySpec secret;

	public SecurePreferences(String name) {
		preferences = Gdx.app.getPreferences(name);

		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
			// The hash's first 16 bytes make a 128-bit AES key.
			secret = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
		} catch (GeneralSecurityException e) {
			throw new GdxRuntimeException(e);
		}
	}

	public String getString(String key, String def) {
		// Only the encrypted form of a key is stored, so the plain key never matches an entry.
		String value = preferences.getString(crypt(Cipher.ENCRYPT_MODE, key), null);
		return value == null ? def : crypt(Cipher.DECRYPT_MODE, value);
	}

	public int getInteger(String key, int def) {
		String value = getString(key, null);
		// A stored text that is not a whole number makes parseInt throw a NumberFormatException.
		return value == null ? def : Integer.parseInt(value);
	}

	public boolean getBoolean(String key, boolean def) {
		String value = getString(key, null);
		// Any text other than "true", in any case, reads as false.
		return value == null ? def : Boolean.parseBoolean(value);
	}

	public void putString(String key, String value) {
		preferences.putString(crypt(Cipher.ENCRYPT_MODE, key), crypt(Cipher.ENCRYPT_MODE, value));
	}

	public void putInteger(String key, int value) {
		putString(key, Integer.toString(value));
	}

	public void putBoolean(String key, boolean value) {
		putString(key, Boolean.toString(value));
	}

	public void flush() {
		preferences.flush();
	}

	/** Encrypts text to Base64, or decrypts Base64 to text. */
	private String crypt(int mode, String text) {
		try {
			// A new cipher is made on each call, so calls share no cipher state.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, secret);

			if (mode == Cipher.ENCRYPT_MODE) {
				// Base64 turns the encrypted bytes into text that Preferences can store.
				return new String(Base64Coder.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))));
			}

			return new String(cipher.doFinal(Base64Coder.decode(text)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new GdxRuntimeException(e);
		}
	}

}
