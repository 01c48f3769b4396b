// NOTE FROM THE LEAD: this file (yours, per /work/claims.txt) was deleted by a fault in the lead's script at 02:37 UTC.
// Its content is lost: please write it again (your claim stands), and replace this comment.
