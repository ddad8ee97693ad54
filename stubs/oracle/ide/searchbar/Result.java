// Stand-in for the IDE's oracle.ide.searchbar.Result: one line of the search bar's results.
package oracle.ide.searchbar;

import javax.swing.Icon;

public class Result<T>
{
    private final Provider<T> provider;
    private final T data;
    private Icon displayIcon;
    private String displayText;
    private String displayLocation;
    private int weight;

    private Result(Provider<T> provider, T data)
    {
        this.provider = provider;
        this.data = data;
    }

    public Provider<T> getProvider()
    {
        return provider;
    }

    public T data()
    {
        return data;
    }

    public String getDisplayText()
    {
        return displayText;
    }

    public String getDisplayLocation()
    {
        return displayLocation;
    }

    public int getWeight()
    {
        return weight;
    }

    public static class ResultBuilder<T>
    {
        private final Result<T> result;

        public ResultBuilder(Provider<T> provider, T data)
        {
            result = new Result<>(provider, data);
        }

        public ResultBuilder<T> displayIcon(Icon icon)
        {
            result.displayIcon = icon;
            return this;
        }

        public ResultBuilder<T> displayText(String text)
        {
            result.displayText = text;
            return this;
        }

        public ResultBuilder<T> displayLocation(String location)
        {
            result.displayLocation = location;
            return this;
        }

        public ResultBuilder<T> weight(int weight)
        {
            result.weight = weight;
            return this;
        }

        public Result<T> build()
        {
            return result;
        }
    }
}
