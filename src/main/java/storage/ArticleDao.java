/*
 * Declares the queries the screens need over the títulos, capítulos and articulos tables;
 * ArticleDaoImpl runs them against Room.
 */
package storage;

import java.util.List;

import model.Article;
import model.Capitulo;
import model.Titulo;

public interface ArticleDao {

    /**
     * Every título, by number.
     */
    List<Titulo> getTitulos();

    /** Every chapter, by título and then by number. */
    List<Capitulo> getCapitulos();

    /** Chapter 0 gives the articles that belong to the título itself. */
    List<Article> getArticles(int numTitulo, int numCapitulo);

    /**
     * Articles whose favorito is 1, by number.
     */
    List<Article> getFavoritos();

    /** Returns the number of rows changed. */
    int setFavorite(float numArticulo, int favorito);

    /** Articles whose name or text contains the given text. */
    List<Article> search(String text);

    /** Returns null when no article has that number. */
    Article findArticle(int numArticulo);
}
