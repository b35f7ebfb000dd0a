// Stand-in for Firebase Realtime Database internals (not served here): a listen hash provider / completion callback.
package h5

interface I_2
