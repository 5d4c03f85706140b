/*
 * Orders DbShort objects by ascending ts, returning only -1, 0 or 1.
 */
package structs;

import java.util.Comparator;

public class TempComparator implements Comparator<DbShort> 
{
    @Override
    public int compare(DbShort dbs1, DbShort dbs2) 
    {
        // Example: ts 5 against ts 3 returns 1.
        if ( dbs1.ts == dbs2.ts )       return( 0 );
        else if ( dbs1.ts > dbs2.ts )   return( 1 );
        else                            return( -1 );
    }
}
