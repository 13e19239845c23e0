/*
 * Static-only helper: parseTicketClaims splits the ticket, decodes the middle part and binds its
 * JSON to TicketClaims with the shared JsonUtils Gson.
 */
package com.evnonix.magic.utils.http;

import com.evnonix.magic.utils.DigestUtils;
import com.evnonix.magic.utils.JsonUtils;

/**
 * Reads the claims of the login ticket, a JWT: base64url(header).base64url(payload).base64url(signature).
 * The signature is not checked here; the server checks the ticket on every call.
 */
public final class JWT {

    private JWT() {
    }

    /**
     * @return the payload's claims, or null when the ticket is not a readable JWT
     */
    public static TicketClaims parseTicketClaims(String ticket) {
        if (ticket == null) {
            return null;
        }
        // The dot is escaped because split takes a regex; "a.b" gives two parts and so null, and
        // so does "a.b." because trailing empty parts are dropped.
        String[] parts = ticket.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            String payload = new String(DigestUtils.decodeUrlSafeBase64(parts[1]), "UTF-8");
            return JsonUtils.gson.fromJson(payload, TicketClaims.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class TicketClaims {
        public long uid;
        /** Expiry, seconds since the epoch. */
        public long exp;
    }
}
