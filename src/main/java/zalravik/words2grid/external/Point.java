/*
 * Mutable integer x/y pair that can travel in a Parcel. writeToParcel writes x then y, and the
 * CREATOR builds a zero point and fills it through readFromParcel in the same order, so the two
 * must change together. equals and hashCode both use only x and y, so equal points hash alike and
 * can serve as keys in hash collections.
 */
package zalravik.words2grid.external;

import android.os.Parcel;
import android.os.Parcelable;

public class Point implements Parcelable
{
    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>()
    {

        @Override
        public Point createFromParcel(Parcel in)
        {
            return readPoint(in);
        }

        @Override
        public Point[] newArray(int size)
        {
            return readPointArray(size);
        }

        // Starts from (0, 0) because readFromParcel overwrites both fields; it reads x first,
        // matching the write order in writeToParcel.
        public Point readPoint(Parcel in)
        {
            Point p = new Point(0, 0);
            p.readFromParcel(in);
            return p;
        }

        public Point[] readPointArray(int size)
        {
            return new Point[size];
        }
    };

    public int x, y;

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public Point(Point o)
    {
        x = o.x;
        y = o.y;
    }

    /**
     * Zero is the standard Parcelable value for contents that hold no file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        // instanceof is false for null, so equals(null) returns false; subclasses of Point compare
        // by x and y alone.
        if( o instanceof Point )
        {
            Point p = (Point) o;
            return p.x == x && p.y == y;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Example: Point(1, 2) hashes to 1 * 32713 + 2 = 32715. Large coordinates can overflow
        // int, which only changes the hash value.
        return x * 32713 + y;
    }

    public void readFromParcel(Parcel in)
    {
        x = in.readInt();
        y = in.readInt();
    }

    @Override
    public String toString()
    {
        return ("Point(" + x + ", " + y + ")");
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(x);
        dest.writeInt(y);
    }
}
